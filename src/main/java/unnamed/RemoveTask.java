/*
 * The constructor takes the _id from column 0 and the prefix from column 6 of the cursor row the
 * adapter returns for position which, on the calling thread. doInBackground then deletes that
 * StickerProvider row and the folder STICKERS_PATH/prefix.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;

import java.io.File;

/**
 * Removes a pack: its StickerProvider row and its files.
 */
class RemoveTask extends AsyncTask<Void, Void, Void> {

    private final ContentResolver resolver;
    private final long id;
    private final String prefix;

    RemoveTask(CategoryListAdapter adapter, int which) {
        resolver = adapter.owner.getActivity().getContentResolver();
        Cursor cursor = (Cursor) adapter.getItem(which);
        id = cursor.getLong(0);
        prefix = cursor.getString(6);
    }

    @Override
    protected Void doInBackground(Void... params) {
        resolver.delete(StickerProvider.CONTENT_URI, "_id=?", new String[] { String.valueOf(id) });
        delete(new File(ShareUtil.STICKERS_PATH, prefix));
        return null;
    }

    /**
     * Children are deleted first because File.delete removes only empty folders; listFiles returns
     * null for a plain file, which is then deleted directly.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
