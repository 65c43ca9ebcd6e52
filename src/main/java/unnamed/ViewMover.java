package unnamed;

import android.view.View;

/**
 * Moves views for the edit panel's slide.
 */
public class ViewMover {

    public static void setTranslationY(View view, float translationY) {
        view.setTranslationY(translationY);
    }
}
