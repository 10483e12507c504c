/*
 * Keeps one process-wide banner AdState in a shared singleton's AtomicReference, starting at
 * READY_TO_CHECK_OFFERS. The static setter overwrites the state, discards the old value and
 * returns true in every case.
 */
package ads.banner.internal;

import app.ads.core.model.AdState;

import java.util.concurrent.atomic.AtomicReference;

public final class BannerState {

    public static BannerState INSTANCE = new BannerState();

    public AtomicReference<AdState> state = new AtomicReference<>(AdState.READY_TO_CHECK_OFFERS);

    public static boolean setState(AdState adState) {
        INSTANCE.state.getAndSet(adState);
        return true;
    }

    public final static AdState getState() {
        return INSTANCE.state.get();
    }
}
