// Stand-in for Fyber's SDK (renamed app.fyber.*): the interstitial requester.
package app.fyber.requesters;

import app.ads.banner.AdFormat2;

public class FyberInterstitialRequest {

    public static FyberAdRequest create(FyberRequestCallback callback) {
        return new FyberAdRequest(callback, AdFormat2.INTERSTITIAL);
    }
}
