/*
 * The constructor records the adapter's shown _id order on the calling thread. doInBackground
 * reads every StickerProvider row into a map keyed by _id and sorts the recorded ids to get the
 * slots. Wherever slot i differs from shown[i], it writes the contents of row shown[i], minus its
 * _id, into the row whose _id is slot i. For example, shown [5,3,8] gives slots [3,5,8]: row 3
 * takes row 5's values, row 5 takes row 3's, and row 8 is not touched.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.AsyncTask;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Saves the order the list shows after a move. The lists are sorted by _id, so the shown rows'
 * contents are written into their _ids in ascending order.
 */
class MoveTask extends AsyncTask<Void, Void, Void> {

    private final ContentResolver resolver;
    private final long[] shown;

    MoveTask(CategoryListAdapter adapter, int from, int to) {
        resolver = adapter.owner.getActivity().getContentResolver();
        shown = new long[adapter.getCount()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = adapter.getItemId(i);
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Every row is read before any update, so a row copied later in the loop still has its old
        // contents.
        Map<Long, ContentValues> rows = new HashMap<Long, ContentValues>();
        Cursor cursor = resolver.query(StickerProvider.CONTENT_URI, null, null, null, null);
        while (cursor.moveToNext()) {
            ContentValues values = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(cursor, values);
            rows.put(values.getAsLong("_id"), values);
        }
        cursor.close();

        long[] slots = shown.clone();
        Arrays.sort(slots);
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != shown[i]) {
                ContentValues values = rows.get(shown[i]);
                values.remove("_id");
                resolver.update(StickerProvider.CONTENT_URI, values, "_id=?", new String[] { String.valueOf(slots[i]) });
            }
        }
        return null;
    }
}
