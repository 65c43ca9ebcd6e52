/*
 * Starts ExpressionDetailActivity from the adapter's activity with the row's CategoryItem under
 * the extra "category", which is possible because CategoryItem is Serializable.
 * overridePendingTransition must come after startActivity to set the slide for that launch.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.calrolin.sticker.ExpressionDetailActivity;

import mobi.wemm.tt.camera.R;

/**
 * Opens the detail screen of a store row's pack.
 */
public class CategoryClickListener implements View.OnClickListener {

    final StoreCategoryAdapter adapter;
    final CategoryItem item;

    public CategoryClickListener(StoreCategoryAdapter adapter, CategoryItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, ExpressionDetailActivity.class);
        intent.putExtra("category", item);
        adapter.activity.startActivity(intent);
        adapter.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
