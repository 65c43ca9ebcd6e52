package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the icons of downloaded packs, saved beside their stickers at download.
 */
public class ImageLoader {

    private static ImageLoader instance;

    public static ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Clears the view when the pack has no icon file.
     */
    public void loadIcon(String prefix, String local, ImageView view) {
        File icon = new File(ShareUtil.STICKERS_PATH, prefix + "/" + prefix + "_icon.png");
        view.setImageBitmap(BitmapFactory.decodeFile(icon.getAbsolutePath()));
    }
}
