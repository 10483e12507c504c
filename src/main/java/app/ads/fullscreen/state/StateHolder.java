/*
 * Process-wide singleton holding the current ad state in an AtomicReference, starting at
 * READY_TO_CHECK_OFFERS, plus the current event listener. The static accessors all read and write
 * INSTANCE.
 */
package app.ads.fullscreen.state;

import app.ads.core.model.AdState;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Ad state holder. Wrapper over AtomicReference,
 * also keeps the current event listener.
 */
public final class StateHolder {
    public static final StateHolder INSTANCE = new StateHolder();

    public AtomicReference<AdState> state = new AtomicReference<AdState>(AdState.READY_TO_CHECK_OFFERS);
    public AdEventListener callback;

    /**
     * Overwrites the state unconditionally, discards the previous value and always returns true.
     */
    public static boolean setState(final AdState state) {
        INSTANCE.state.getAndSet(state);
        return true;
    }

    public static AdState getState() {
        return INSTANCE.state.get();
    }

    public static void setCallback(final AdEventListener callback) {
        INSTANCE.callback = callback;
    }

    public static AdEventListener getCallback() {
        return INSTANCE.callback;
    }
}
