/*
 * Declares the callbacks an ad consumer gets for load, display, playback state, errors, clicks,
 * skips, completion and URL events, most keyed by a zoneEid string.
 */
package ad.video.cache;

public interface AdCallback {
    public void onLoaded(String zoneEid, boolean creativeId);

    public void onShown();

    public void onPlaybackState(int durationSeconds, boolean uiState, int viewSeconds, String title);

    public void onError(AdErrorType message, String zoneEid);

    public void onClick(String zoneEid);

    public void onSkip(String zoneEid);

    public void onComplete(String zoneEid);

    public void onUrl(String zoneEid);


}
