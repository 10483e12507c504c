package com.calrorel.sdk.model.manager.bidding_ads.base;

import java.util.Map;

/**
 * Gives a bidding partner's info (its bid token under "bidToken") for the ad request.
 */
public interface BaseBiddingInfoManager {

    Map<String, String> getBidderInfo();
}
