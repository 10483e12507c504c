package app.ads.network.model;

/**
 * InitTask casts the listener to InitManager.AdLoaderListener, so any listener passed in must
 * implement that as well.
 */
public interface InitListener {
}
