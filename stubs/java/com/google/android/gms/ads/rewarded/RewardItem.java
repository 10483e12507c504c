/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads.rewarded): the reward earned.
 */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {

    String getType();

    int getAmount();
}
