/*
 * Exposes per-zone settings: zone identifiers, skip rules and the default mute state.
 */
package ad.video.cache;

public interface AdConfig2 {
    int getZoneId();

    int getSkippableAfterSec();

    boolean isSkipAllowed();

    String getZoneEid();

    boolean isDefaultMute();
}
