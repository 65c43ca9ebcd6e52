package unnamed;

import android.view.View;

/**
 * Follows the panel of a SlideUpLayout.
 */
public interface SlideListener {

    /**
     * The offset runs from 0, closed, to 1, open.
     */
    void onPanelSlide(View panel, float slideOffset);

    /**
     * Called when a slide ends, with true when the panel is fully open.
     */
    void onPanelAnchored(boolean isAnchored);
}
