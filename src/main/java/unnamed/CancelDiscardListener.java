/*
 * A dialog button handler that only dismisses the dialog, so the EditActivity and StickerApp's
 * pictures stay as they were.
 */
package unnamed;

import android.content.DialogInterface;

import com.calrolin.sticker.EditActivity;

/**
 * Keeps editing.
 */
public class CancelDiscardListener implements DialogInterface.OnClickListener {

    final EditActivity activity;

    public CancelDiscardListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
