package com.calrorel.sdk.model.manager.bidding_ads.base;

import com.calrorel.sdk.model.dto.client.ssp_partners.SspPartner;

/**
 * Loads the ad a bidding partner won, through that partner's SDK.
 */
public interface BaseBiddingManager {

    void loadAd(SspPartner partner) throws Exception;
}
