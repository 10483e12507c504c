package app.ads;

/**
 * Hears how a campaign request of an AdLoader ended, on the main thread.
 */
public interface AdLoadListener {

    void onAdLoaded(String transactionId, String campaign);

    void onAdLoadFailed(String transactionId, String error);
}
