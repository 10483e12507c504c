package ad.video.cache;

/**
 * Receives the page URL once an HTML bundle is unzipped.
 */
public interface LoadListener {
    void onLoad(String url);
}
