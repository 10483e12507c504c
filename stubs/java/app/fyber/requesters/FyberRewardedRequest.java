// Stand-in for Fyber's SDK (renamed app.fyber.*): the rewarded video requester.
package app.fyber.requesters;

import app.ads.banner.AdFormat2;

public class FyberRewardedRequest {

    public static FyberAdRequest create(FyberRequestCallback callback) {
        return new FyberAdRequest(callback, AdFormat2.REWARDED_VIDEO);
    }
}
