package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.calrolin.sticker.ExpressionDetailActivity;

/**
 * Runs on a worker thread: downloads the pack's zip and hands the outcome to the handler, what 1
 * when the pack was downloaded and 0 when it failed.
 */
public class DownloadTask implements Runnable {

    final ExpressionDetailActivity activity;
    final Message message;
    final Handler handler;

    public DownloadTask(ExpressionDetailActivity activity, Message message, Handler handler) {
        this.activity = activity;
        this.message = message;
        this.handler = handler;
    }

    @Override
    public void run() {
        String url = String.format("http://files.example/%s.zip", ExpressionDetailActivity.getCategory(activity).getPrefix());
        try {
            long total = activity.downloadFile(url, ExpressionDetailActivity.getZipFile(activity).getAbsolutePath());
            message.what = total > 0 ? 1 : 0;
        } catch (Exception e) {
            Log.e("DownloadTask", url + ": " + e);
            message.what = 0;
        }
        handler.sendMessage(message);
    }
}
