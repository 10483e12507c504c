/*
 * Stand-in for the Mintegral SDK under its renamed packages (thirdparty.mediation.sdk.reward):
 * rewarded video callbacks.
 */
package thirdparty.mediation.sdk.reward;

public interface RewardVideoListener {

    void onLoadStarted(UnitIds ids);

    void onVideoLoaded(UnitIds ids);

    void onVideoLoadFailed(UnitIds ids, String errorMessage);

    void onAdShown(UnitIds ids);

    void onAdClicked(UnitIds ids);

    void onVideoComplete(UnitIds ids);

    void onEndCardShown(UnitIds ids);

    void onAdClosed(UnitIds ids, RewardInfo rewardInfo);

    void onShowFailed(UnitIds ids, String errorMessage);
}
