package unnamed;

import com.calrolin.sticker.StoreActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Pulling down reloads the first page and saves the update time; pulling up loads the next page.
 */
public class PullRefreshListener implements PullToRefreshListView.OnRefreshListener {

    final StoreActivity activity;

    public PullRefreshListener(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshListView view) {
        load(1);
        StoreActivity.requestSaveUpdateTime(activity);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshListView view) {
        load(StoreActivity.getPage(activity) + 1);
    }

    private void load(int page) {
        StickerLoadTask task = new StickerLoadTask(activity, null);
        StoreActivity.setLoadTask(activity, task);
        task.execute(page);
    }
}
