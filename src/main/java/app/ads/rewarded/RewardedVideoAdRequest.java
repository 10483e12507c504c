/*
 * Request builder for a rewarded video spot: it hands the spot id and listener to AdRequestBuilder
 * and reports its format as REWARDED_VIDEO.
 */
package app.ads.rewarded;

import app.ads.banner.AdFormat2;
import ads.core.AdRequestBuilder;
import app.ads.core.model.AdListener2;

public final class RewardedVideoAdRequest extends AdRequestBuilder<RewardedVideoAdRequest, RewardedVideoCallback> {

    public RewardedVideoAdRequest(final String spotId, final AdListener2<RewardedVideoCallback> callback) {
        super(spotId, callback);
    }

    @Override
    public final AdFormat2 getFormat() {
        return AdFormat2.REWARDED_VIDEO;
    }
}
