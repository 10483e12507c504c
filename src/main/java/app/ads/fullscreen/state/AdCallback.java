package app.ads.fullscreen.state;

/**
 * Base interface for callbacks
 */
public interface AdCallback {

}
