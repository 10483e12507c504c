/*
 * Receives presentation events: readiness, an orientation result, URL-open requests, resume and
 * pause.
 */
package ad.video.cache;

public interface AdPresenter {

    public void onReady();

    public void onResult(RequestedOrientation parsedOrientation);

    public void onOpenUrl(String url);

    public void onResume();

    void onPause();
}
