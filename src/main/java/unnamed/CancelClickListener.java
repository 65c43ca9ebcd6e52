/*
 * Keeps the SharePopupWindow it was built with and dismisses it on any click of the view it is set
 * on.
 */
package unnamed;

import android.view.View;

/**
 * Closes the share popup.
 */
class CancelClickListener implements View.OnClickListener {

    final SharePopupWindow popup;

    CancelClickListener(SharePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
