package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the stickers of downloaded packs, unpacked into STICKERS_PATH/<prefix>/stickers.
 */
public class StickerLoader {

    private static StickerLoader instance;

    public static StickerLoader getInstance(Context context) {
        if (instance == null) {
            instance = new StickerLoader();
        }
        return instance;
    }

    /**
     * Decodes the pack's sticker file named path into the view.
     */
    public void loadSticker(String path, String prefix, String local, ImageView view) {
        File file = new File(ShareUtil.STICKERS_PATH, prefix + "/stickers/" + path);
        view.setImageDrawable(new BitmapDrawable(view.getResources(), BitmapFactory.decodeFile(file.getAbsolutePath())));
    }
}
