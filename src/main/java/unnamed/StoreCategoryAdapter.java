/*
 * Lists store categories from the StoreActivity's data source and binds each one to a row with
 * texts, a remote icon, a new tag and a downloaded marker. Every lookup goes through
 * StoreActivity.getDataSource, so the list shows whatever that source holds when it asks for its
 * count and rows.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrolin.sticker.StoreActivity;
import com.squareup.picasso.Picasso;

import mobi.wemm.tt.camera.R;

public class StoreCategoryAdapter extends BaseAdapter {

    final StoreActivity activity;

    @Override
    public Object getItem(int position) {
        return getCategory(position);
    }

    public StoreCategoryAdapter(StoreActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // An absent data source counts as an empty list; getCategory has no such check and reads
        // the source directly.
        return StoreActivity.getDataSource(activity) != null ? StoreActivity.getDataSource(activity).categories.size() : 0;
    }

    public CategoryItem getCategory(int position) {
        return StoreActivity.getDataSource(activity).categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.category_list_item, parent, false);
        }

        final CategoryItem item = getCategory(position);

        // The listener is replaced on each bind, so a recycled row opens the category it now
        // shows.
        view.setOnClickListener(new CategoryClickListener(this, item));

        TextView name = (TextView)view.findViewById(R.id.tv_category_name);
        TextView size = (TextView)view.findViewById(R.id.tv_category_size);
        TextView author = (TextView)view.findViewById(R.id.tv_category_author);
        name.setText(item.name);
        size.setText(item.size);
        author.setText(item.author);
        ImageView icon = (ImageView)view.findViewById(R.id.iv_category_icon);
        // Picasso loads the icon into the row from an address built from the category id.
        Picasso.with(activity).load(String.format("http://sticker-cdn.example/%s_icon.png", item.id)).into(icon);
        ImageView newTag = (ImageView)view.findViewById(R.id.iv_category_new);
        // Both branches set visibility because recycled rows keep the previous item's state; the
        // tag shows only when newFlag is "1".
        if (item.newFlag != null && "1".equals(item.newFlag)) {
            newTag.setVisibility(View.VISIBLE);
        } else {
            newTag.setVisibility(View.GONE);
        }
        ImageView arrow = (ImageView)view.findViewById(R.id.iv_category_arrow);
        if (item.downloaded) {
            arrow.setImageResource(R.drawable.store_downloaded);
        } else {
            arrow.setImageResource(R.drawable.store_detail_btn);
        }
        return view;
    }
}
