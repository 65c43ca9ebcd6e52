package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.calrolin.sticker.StoreActivity;

/**
 * Watches StickerProvider for the store. A change drops any refresh still waiting and posts a new
 * one after a short delay, so a burst of changes refreshes once.
 */
public class StickerChangeObserver extends ContentObserver {

    final StoreActivity activity;

    public StickerChangeObserver(StoreActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        Handler handler = StoreActivity.getHandler(activity);
        handler.removeCallbacks(StoreActivity.getPendingTask(activity));
        handler.postDelayed(StoreActivity.getPendingTask(activity), 500);
    }
}
