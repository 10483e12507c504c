/*
 * Stand-in for the AdColony SDK (com.adcolony.sdk): the reward earned in a zone.
 */
package com.adcolony.sdk;

public class AdColonyReward {

    private final String rewardName;
    private final int rewardAmount;

    AdColonyReward(String rewardName, int rewardAmount) {
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }
}
