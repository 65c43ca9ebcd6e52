/*
 * queryDownloaded runs on the worker thread; a null cursor yields an empty set. onPostExecute runs
 * on the main thread and sets each store CategoryItem's downloaded flag from that set. Packs
 * removed since the last fetch are unmarked, and new ones are marked. It then redraws the adapter.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.calrolin.sticker.StoreActivity;

import java.util.HashSet;
import java.util.Set;

/**
 * Reads which packs are downloaded and updates the marks of the store's rows.
 */
public class StickerFetchTask extends AsyncTask<Void, Void, Set<String>> {

    final StoreActivity activity;

    public StickerFetchTask(StoreActivity activity) {
        this.activity = activity;
    }

    /**
     * The prefixes of the packs in StickerProvider that are downloaded (local "2").
     */
    static Set<String> queryDownloaded(Context context) {
        Set<String> prefixes = new HashSet<String>();
        Cursor cursor = context.getContentResolver().query(StickerProvider.CONTENT_URI,
                new String[] { "prefix" }, "local=?", new String[] { "2" }, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                prefixes.add(cursor.getString(0));
            }
            cursor.close();
        }
        return prefixes;
    }

    @Override
    protected Set<String> doInBackground(Void... params) {
        return queryDownloaded(activity);
    }

    @Override
    protected void onPostExecute(Set<String> downloaded) {
        for (CategoryItem item : StoreActivity.getDataSource(activity).categories) {
            // An item whose prefix is absent from the set is set to false, not left as it was.
            item.downloaded = downloaded.contains(item.prefix);
        }
        StoreActivity.getAdapter(activity).notifyDataSetChanged();
    }
}
