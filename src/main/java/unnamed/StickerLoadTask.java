/*
 * Fetches one page of the store's pack list as JSON on a background thread. It turns the
 * "categories" array into CategoryItem objects and flags each one whose prefix is in
 * StickerFetchTask's downloaded set. onPostExecute then runs on the main thread: it ends the
 * list's refresh and updates StoreActivity's data source, page and adapter. The page number stored
 * in doInBackground is read again there.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.calrolin.sticker.StoreActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Loads one page of the store's packs and marks those already downloaded. Page 1 replaces the
 * store's data source and later pages are appended to it. A failed load keeps the list and says so.
 */
public class StickerLoadTask extends AsyncTask<Integer, Void, List<CategoryItem>> {

    private static final String LIST_URL = "http://files.example/categories?page=%d";

    final StoreActivity activity;
    private int page;

    /**
     * The marker argument is ignored; only the activity is kept.
     */
    public StickerLoadTask(StoreActivity activity, StickerLoadTask marker) {
        this.activity = activity;
    }

    @Override
    protected List<CategoryItem> doInBackground(Integer... pages) {
        // The page is kept in a field because onPostExecute receives only the items. It needs the
        // page to decide between replacing and appending.
        page = pages[0];
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(String.format(LIST_URL, page)).openConnection();
            // There are ten-second limits on connecting and on each read. A stalled server
            // therefore ends in the catch below instead of hanging the task.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // The whole body is collected in 4 KB chunks and decoded as UTF-8 only once it is
            // complete. A multi-byte character split across two chunks is still read correctly.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            conn.disconnect();

            Set<String> downloaded = StickerFetchTask.queryDownloaded(activity);
            JSONArray array = new JSONObject(out.toString("UTF-8")).getJSONArray("categories");
            List<CategoryItem> items = new ArrayList<CategoryItem>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                CategoryItem item = new CategoryItem();
                // optString does not throw on a missing key, so an entry that lacks fields is
                // still kept as an item.
                item.id = json.optString("id");
                item.prefix = json.optString("prefix");
                item.name = json.optString("name");
                item.size = json.optString("size");
                item.author = json.optString("author");
                item.description = json.optString("description");
                item.newFlag = json.optString("new");
                item.downloaded = downloaded.contains(item.prefix);
                items.add(item);
            }
            return items;
        } catch (Exception e) {
            Log.e(StoreActivity.getTag(), "store page " + page + ": " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<CategoryItem> items) {
        // The refresh indicator is ended first, on both success and failure.
        StoreActivity.getListView(activity).onRefreshComplete();
        if (items == null) {
            // On failure the task shows only a short toast and keeps the current list and page.
            Toast.makeText(activity, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // Page 1 starts a fresh StickerStore, which drops all previously loaded pages.
        if (page == 1) {
            StoreActivity.setDataSource(activity, new StickerStore());
        }
        // An empty later page adds nothing and leaves the recorded page number unchanged. Page 1
        // is recorded even when it is empty.
        if (page == 1 || !items.isEmpty()) {
            StoreActivity.getDataSource(activity).categories.addAll(items);
            StoreActivity.setPage(activity, page);
        }
        StoreActivity.getAdapter(activity).notifyDataSetChanged();
    }
}
