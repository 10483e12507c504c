package ad.video.cache;

/**
 * Adds no methods. CallbackBridge stores listeners of this type.
 */
public interface ExtendedAdListener extends AdCallback{

}
