/*
 * Every position the list asks about goes through positions before it reaches SimpleCursorAdapter,
 * so shown row i is cursor row positions[i]. onMove and onRemove change only this list and redraw.
 * For example, a 3-row cursor gives [0,1,2], onMove(0,2) makes it [1,2,0], and onRemove(1) then
 * leaves [1,0].
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A SimpleCursorAdapter whose rows can be moved and removed at once, before the cursor changes:
 * a list maps each shown position to its cursor position. A new cursor resets the map.
 */
public class CursorAdapter extends SimpleCursorAdapter implements DragSortListView.DragSortListener {

    private final List<Integer> positions = new ArrayList<Integer>();

    public CursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
    }

    @Override
    public Cursor swapCursor(Cursor c) {
        positions.clear();
        // A null cursor leaves the map empty, so getCount returns 0.
        for (int i = 0; c != null && i < c.getCount(); i++) {
            positions.add(i);
        }
        // The map is rebuilt before super.swapCursor, which notifies the list, so the list never
        // reads the old map against the new cursor.
        return super.swapCursor(c);
    }

    @Override
    public int getCount() {
        return positions.size();
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(positions.get(position));
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(positions.get(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(positions.get(position), convertView, parent);
    }

    @Override
    public void onMove(int from, int to) {
        positions.add(to, positions.remove(from));
        notifyDataSetChanged();
    }

    @Override
    public void onRemove(int which) {
        positions.remove(which);
        notifyDataSetChanged();
    }
}
