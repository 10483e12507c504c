package com.calrorel.sdk.model.manager.bidding_ads.base;

/**
 * A bidding manager for banner ads.
 */
public interface BannerAdBiddingManager extends BaseBiddingManager {
}
