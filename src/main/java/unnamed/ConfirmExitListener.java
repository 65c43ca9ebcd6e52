/*
 * Dismisses the dialog before finishing the ExpressionDetailActivity, so the dialog is not left
 * attached to a closing activity. Nothing here stops the download itself.
 */
package unnamed;

import android.content.DialogInterface;

import com.calrolin.sticker.ExpressionDetailActivity;

/**
 * Leaves the detail screen while the download goes on.
 */
public class ConfirmExitListener implements DialogInterface.OnClickListener {

    final ExpressionDetailActivity activity;

    public ConfirmExitListener(ExpressionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
