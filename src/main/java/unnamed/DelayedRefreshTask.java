package unnamed;

import com.calrolin.sticker.StoreActivity;

/**
 * Posted by StickerChangeObserver: asks the store to fetch the downloaded marks again.
 */
public class DelayedRefreshTask implements Runnable {

    final StoreActivity activity;

    public DelayedRefreshTask(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        StoreActivity.requestFetch(activity);
    }
}
