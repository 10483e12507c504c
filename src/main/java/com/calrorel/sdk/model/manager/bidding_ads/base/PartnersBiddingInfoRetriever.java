/*
 * Adds each supported SSP partner's bidder info to that partner's params, then hands the partners
 * to a listener in one synchronous call. getBidderInfoForPartners picks a bidding info manager by
 * partner name, and getBidInfo copies that manager's key/value pairs into the partner, so the map
 * the listener gets holds the updated partner objects.
 */
package com.calrorel.sdk.model.manager.bidding_ads.base;

import android.content.Context;

import com.calrorel.sdk.model.dto.client.ssp_partners.SspPartner;
import com.calrorel.sdk.model.manager.bidding_ads.facebook.FacebookBiddingInfoManager;
import com.calrorel.sdk.model.manager.bidding_ads.mintegral.MintegralBiddingInfoManager;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

// Fetch ssp partners bidder info
public class PartnersBiddingInfoRetriever {
    private WeakReference<Context> context;

    public PartnersBiddingInfoRetriever(WeakReference<Context> context) {
        this.context = context;
    }

    public void getBidderInfoForPartners(HashMap<String,SspPartner> sspPartners, BiddingInfoListener listener) throws IOException {
        // The copy is shallow: it shares the SspPartner objects with the input map, so it carries
        // the params added in the loop below.
        HashMap<String, SspPartner> copyOfPartnersMap = new HashMap<>(sspPartners);

        for (SspPartner partner : sspPartners.values()) {
            // A null partner name throws NullPointerException from this string switch, and the
            // listener is then never called.
            switch (partner.getPartnerName()) {
                case Partners.MINTEGRAL:
                    // A new manager is built for each matching partner on every call.
                    getBidInfo(partner, new MintegralBiddingInfoManager(context));
                    break;
                case Partners.FACEBOOK:
                    getBidInfo(partner, new FacebookBiddingInfoManager(context));
                    break;
                default:
                    // A partner without a bidding info manager (ADCOLONY) adds no bid info.
                    break;
            }
        }

        listener.onReceived(copyOfPartnersMap);
    }

    private void getBidInfo(SspPartner sspPartner, BaseBiddingInfoManager biddingInfoManager) {
        for (Map.Entry<String, String> pair : biddingInfoManager.getBidderInfo().entrySet()) {
            // Each bidder info entry becomes one property on the partner's params.
            sspPartner.getParams().addProperty(pair.getKey(), pair.getValue());
        }
        System.out.println("*** AIR Successfully got bid info -> " + sspPartner.getPartnerName() + " " + sspPartner.getParams());
    }

    public interface Partners {
        /**
         * These values are compared case-sensitively against getPartnerName() in the switch above.
         */
        String ADCOLONY = "adcolony25";
        String MINTEGRAL = "mintegral";
        String FACEBOOK = "facebook25";
    }
}
