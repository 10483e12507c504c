package com.calrorel.sdk.model.manager.bidding_ads.base;

import com.calrorel.sdk.model.dto.client.ssp_partners.SspPartner;

import java.io.IOException;
import java.util.HashMap;

/**
 * Hears the partners once their bidding info is in.
 */
public interface BiddingInfoListener {

    void onReceived(HashMap<String, SspPartner> sspPartners) throws IOException;

    void onError();
}
