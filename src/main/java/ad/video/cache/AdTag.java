/*
 * Empty marker interface that declares no methods at all.
 */
package ad.video.cache;

public interface AdTag {
}
