package app.ads.internal;

/**
 * Whether an interstitial is on screen; only one shows at a time.
 */
public class InterstitialState {

    public static volatile boolean showing;

    /**
     * The ad activity could not show the ad, so no interstitial is on screen.
     */
    public static void onShowFailed() {
        showing = false;
    }
}
