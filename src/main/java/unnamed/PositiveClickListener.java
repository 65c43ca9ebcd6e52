package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Hands a click on the dialog's positive button to the builder's positive listener.
 */
class PositiveClickListener implements View.OnClickListener {

    final DialogBuilder builder;
    final Dialog dialog;

    PositiveClickListener(DialogBuilder builder, Dialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
