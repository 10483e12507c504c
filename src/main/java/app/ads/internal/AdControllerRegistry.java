package app.ads.internal;

/**
 * Hands the ad to be shown over to the ad activity, which cannot receive it in its intent.
 */
public class AdControllerRegistry {

    private static AdController current;

    public static synchronized AdController getCurrent() {
        return current;
    }

    public static synchronized void setCurrent(final AdController controller) {
        current = controller;
    }
}
