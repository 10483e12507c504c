/*
 * Stand-in for the Mintegral SDK under its renamed packages (thirdparty.mediation.sdk.reward):
 * whether a view earned its reward, and the reward's name and amount (as text).
 */
package thirdparty.mediation.sdk.reward;

public class RewardInfo {

    private final boolean rewarded;
    private final String rewardName;
    private final String rewardAmount;

    public RewardInfo(boolean rewarded, String rewardName, String rewardAmount) {
        this.rewarded = rewarded;
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    public boolean isRewarded() {
        return rewarded;
    }

    public String getRewardName() {
        return rewardName;
    }

    public String getRewardAmount() {
        return rewardAmount;
    }
}
