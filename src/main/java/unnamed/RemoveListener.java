package unnamed;

import android.view.View;

/**
 * Owner of the StickerImageViews: removes a sticker and tells whether stickers take touches now.
 */
public interface RemoveListener {

    void onRemoveClick(View image);

    boolean isTouchEnabled();
}
