/*
 * Session for a rewarded video ad unit. It supplies the rewarded event request builder and creates
 * a RewardedVideoAdRequest with the unit id, passing itself as the listener. It keeps the caller's
 * RewardedVideoCallback set through add.
 */
package app.ads.rewarded.adapter;

import app.ads.mediation.units.AdUnit;
import ads.core.AdRequestBuilder;
import ads.core.AdSession2;
import app.ads.core.model.AdContext;
import app.ads.core.model.AdListener2;
import app.ads.rewarded.RewardedVideoAdRequest;
import app.ads.rewarded.RewardedVideoCallback;
import app.ads.request.AdRequest2;
import app.ads.request.Result;
import app.ads.request.VideoRequests;

import androidx.annotation.NonNull;

import java.util.List;

public final class RewardedVideoAdapter extends AdSession2 implements AdListener2 {
    public RewardedVideoCallback callback;

    public RewardedVideoAdapter(final AdUnit adUnit, final List networks) {
        super(adUnit, networks);
    }

    @Override
    public final AdRequest2.RequestBuilder<? extends Result, ? extends AdRequest2.RequestBuilder<?, ?>> buildEvent(@NonNull final AdContext context) {
        return new VideoRequests.Rewarded.Builder(context);
    }

    @Override
    public final AdRequestBuilder createAd() {
        return new RewardedVideoAdRequest(getAdUnitId(), this);
    }

    /**
     * Casts to RewardedVideoCallback, so any other type throws ClassCastException; a later call
     * replaces the earlier callback.
     */
    @Override
    public final void add(final Object callback) {
        this.callback = (RewardedVideoCallback) callback;
    }
}
