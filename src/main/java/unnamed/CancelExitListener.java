/*
 * A dialog button handler that only dismisses the dialog, so the ExpressionDetailActivity stays
 * open, unlike ConfirmExitListener, which also finishes it.
 */
package unnamed;

import android.content.DialogInterface;

import com.calrolin.sticker.ExpressionDetailActivity;

/**
 * Stays on the detail screen.
 */
public class CancelExitListener implements DialogInterface.OnClickListener {

    final ExpressionDetailActivity activity;

    public CancelExitListener(ExpressionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
