/*
 * Builds a one-entry map that holds the Facebook Audience Network bidder token under "bidToken".
 * The token is read fresh on every getBidderInfo call, using the weakly held context.
 */
package com.calrorel.sdk.model.manager.bidding_ads.facebook;

import android.content.Context;

import com.calrorel.sdk.model.manager.bidding_ads.base.BaseBiddingInfoManager;
import com.facebook.ads.BidderTokenProvider;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Gives Facebook Audience Network's bidder token.
 */
public class FacebookBiddingInfoManager implements BaseBiddingInfoManager {
    private final WeakReference<Context> context;

    public FacebookBiddingInfoManager(WeakReference<Context> context) {
        this.context = context;
    }

    @Override
    public Map<String, String> getBidderInfo() {
        Map<String, String> map = new HashMap<>();
        // The context comes from the weak reference at call time, so it is null once the context
        // has been collected.
        map.put("bidToken", BidderTokenProvider.getBidderToken(context.get()));
        return map;
    }
}
