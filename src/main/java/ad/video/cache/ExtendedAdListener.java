package ad.video.cache;

/**
 * Adds the engine's own events. CallbackBridge stores listeners of this type.
 */
public interface ExtendedAdListener extends AdCallback{

    void onCreativeChanged(int creativeId);

    void onZoneClosed(String zoneEid);
}
