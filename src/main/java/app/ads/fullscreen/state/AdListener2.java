package app.ads.fullscreen.state;

import app.ads.core.model.AdInstance;

/**
 * Listener of a full-screen show; it knows which ad instance it shows.
 */
public interface AdListener2 extends AdEventListener {

    AdInstance getAdInstance();
}
