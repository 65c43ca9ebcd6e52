package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Hands a click on the dialog's negative button to the builder's negative listener.
 */
class NegativeClickListener implements View.OnClickListener {

    final DialogBuilder builder;
    final Dialog dialog;

    NegativeClickListener(DialogBuilder builder, Dialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
