package unnamed;

/**
 * Receives clicks on a ProgressButton.
 */
public interface OnProgressClickListener {

    void onProgressClick();
}
