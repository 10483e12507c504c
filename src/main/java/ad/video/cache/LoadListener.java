package ad.video.cache;

/**
 * Declares no members. ReadyNotifier casts it to WebApiLoadCallback, so load() must receive one.
 */
public interface LoadListener {
}
