/*
 * Supplies the bid token that a Mintegral bid request needs, reading the buyer UID from the SDK
 * for the weakly held Context.
 */
package com.calrorel.sdk.model.manager.bidding_ads.mintegral;

import android.content.Context;

import com.mintegral.msdk.mtgbid.out.BidManager;
import com.calrorel.sdk.model.manager.bidding_ads.base.BaseBiddingInfoManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class MintegralBiddingInfoManager implements BaseBiddingInfoManager {

    private WeakReference<Context> context;

    public MintegralBiddingInfoManager(WeakReference<Context> context){
        this.context = context;
    }

    @Override
    public Map<String, String> getBidderInfo() {
        // The map always holds exactly one key, bidToken; if the SDK returns null, that key maps
        // to null.
        String bid = BidManager.getBuyerUid(context.get());
        Map<String, String> map = new HashMap<>();
        System.out.println(bid);
        map.put("bidToken", bid);
        return map;
    }
}
