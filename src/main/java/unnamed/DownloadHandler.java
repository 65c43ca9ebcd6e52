/*
 * Bound to the main looper so that the message DownloadTask sends from its worker thread is
 * handled on the thread that may touch views. Each message first clears the activity's downloading
 * flag. A what of 1 fills and disables the button. Any other value resets the category's
 * downloaded mark, empties the bar and relabels the button for another try.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.calrolin.sticker.ExpressionDetailActivity;
import com.calrolin.sticker.widget.ProgressButton;

/**
 * Shows the outcome of a DownloadTask on the main thread. A failed download can be tried again.
 */
public class DownloadHandler extends Handler {

    final ExpressionDetailActivity activity;

    public DownloadHandler(ExpressionDetailActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        ExpressionDetailActivity.setDownloading(activity, false);
        ProgressButton button = ExpressionDetailActivity.getDownloadButton(activity);
        if (msg.what == 1) {
            button.setProgressValue(100);
            button.setLabel("下载完成");
            button.setEnabled(false);
        } else {
            ExpressionDetailActivity.getCategory(activity).downloaded = false;
            button.setProgressValue(0);
            button.setLabel("重新下载");
            Toast.makeText(activity, "下载失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }
}
