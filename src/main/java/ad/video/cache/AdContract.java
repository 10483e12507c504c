package ad.video.cache;

/**
 * The ad page's side of a video ad: told when playback ends (AdWebView2).
 */
public interface AdContract {
    void notifyAdFinished(int elapsed, boolean completed, int contentDuration, int retryCount);
}
