package app.ads.rewarded;

/**
 * Callback of a rewarded video session, handed to it through its request's addData.
 */
public interface RewardedVideoCallback {
}
