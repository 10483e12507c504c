/*
 * A do-nothing ExtendedAdListener whose method bodies all come from NoopAdListener.
 */
package ad.video.cache;

public class DefaultAdListener extends NoopAdListener implements ExtendedAdListener {

}
