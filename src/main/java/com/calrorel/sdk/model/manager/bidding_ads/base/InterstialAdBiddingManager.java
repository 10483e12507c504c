package com.calrorel.sdk.model.manager.bidding_ads.base;

/**
 * A bidding manager for interstitial ads.
 */
public interface InterstialAdBiddingManager extends BaseBiddingManager {
}
