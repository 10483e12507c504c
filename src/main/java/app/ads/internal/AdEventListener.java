package app.ads.internal;

/**
 * Receives the events of a shown ad from its AdController.
 */
public interface AdEventListener {

    void onAdEvent(AdEvent event, AdEventDetails details);
}
