package ad.video.cache;

/**
 * Receives the HTML ad's bridge commands; AdUrlHandler casts it to TrackingManager2.
 */
public interface AdEventListener2 {
}
