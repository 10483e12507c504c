package app.ads.adapter;

/**
 * For components that must react when the back button is pressed or when the user leaves the app.
 */
public interface BackPressListener {
    /**
     * Notifies that the back button was pressed.
     */
    boolean notifyOnBackPressed();


    /**
     * Notifies that the user left the app.
     */
    void notifyOnUserLeft();
}
