/*
 * Dismisses the dialog, finishes the EditActivity, then clears StickerApp's source and result
 * pictures through exitEdit. shareBitmap is left as it was.
 */
package unnamed;

import android.content.DialogInterface;

import com.calrolin.sticker.EditActivity;
import com.calrolin.sticker.StickerApp;

/**
 * Discards the edit: leaves the editor and drops its pictures.
 */
public class DiscardEditListener implements DialogInterface.OnClickListener {

    final EditActivity activity;

    public DiscardEditListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
        StickerApp.getInstance().exitEdit();
    }
}
