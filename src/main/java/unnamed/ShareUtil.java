package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The app's folders on external storage, unpacking of downloaded packs, and the share flag.
 */
public class ShareUtil {

    public static final String ROOT_PATH = new File(Environment.getExternalStorageDirectory(), "sticker2014").getAbsolutePath();
    public static final String STICKERS_PATH = ROOT_PATH + "/stickers";

    /**
     * Writes each file of the zip into the folder.
     */
    public static void unzip(File zip, String folder) throws IOException {
        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        byte[] buffer = new byte[4096];
        ZipEntry entry;
        while ((entry = in.getNextEntry()) != null) {
            if (!entry.isDirectory()) {
                File file = new File(folder, entry.getName());
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.close();
            }
        }
        in.close();
    }

    /**
     * Marks a share as started; a WeChat answer other than success clears the mark.
     */
    public static void onShareStart(Context context) {
        context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putBoolean("isHaveShare", true).commit();
    }
}
