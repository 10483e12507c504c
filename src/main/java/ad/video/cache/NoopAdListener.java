/*
 * Gives every AdCallback method an empty body and adds empty onCreativeChanged and onZoneClosed.
 * DefaultAdListener uses these to satisfy ExtendedAdListener, so subclasses override only the
 * events they need.
 */
package ad.video.cache;

public class NoopAdListener implements AdCallback {

    public void onShown() { }

    public void onPlaybackState(int durationSeconds, boolean isSkippable, int viewSeconds, String title) { }

    public void onError(AdErrorType error, String message) { }

    public void onUrl(String zoneEid) { }

    public void onLoaded(String zoneEid, boolean state) { }

    public void onClick(String zoneEid) { }

    public void onSkip(String zoneEid) { }

    public void onComplete(String zoneEid) { }

    public void onCreativeChanged(int creativeId) { }

    public void onZoneClosed(String zoneEid) { }

}
