/*
 * Binds rows of the sticker-pack cursor to list items and hands list edits to background tasks.
 * The superclass fills the text views from the from/to mapping the owning fragment supplies, and
 * getView adds the icon. Each move or remove gesture starts a new task that holds this adapter.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import mobi.wemm.tt.camera.R;

class CategoryListAdapter extends CursorAdapter {

    final CategoryListFragment owner;

    CategoryListAdapter(CategoryListFragment owner, Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
        this.owner = owner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView = super.getView(position, convertView, parent);
        ImageView iv = (ImageView)rootView.findViewById(R.id.iv_category_icon);
        Cursor cursor = (Cursor)getItem(position);
        // Column indices follow the fragment's PROJECTION: 6 is prefix and 5 is local.
        String prefix = cursor.getString(6);
        String local = cursor.getString(5);
        ImageLoader.getInstance(mContext).loadIcon(prefix, local, iv);
        return rootView;
    }

    @Override
    public void onMove(int from, int to) {
        super.onMove(from, to);
        new MoveTask(this, from, to).execute();
    }

    @Override
    public void onRemove(int which) {
        new RemoveTask(this, which).execute();
    }
}
