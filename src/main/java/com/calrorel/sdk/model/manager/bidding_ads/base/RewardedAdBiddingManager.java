package com.calrorel.sdk.model.manager.bidding_ads.base;

/**
 * A bidding manager for rewarded ads.
 */
public interface RewardedAdBiddingManager extends BaseBiddingManager {
}
