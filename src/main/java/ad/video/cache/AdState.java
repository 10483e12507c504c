/*
 * Empty interface with no members, used only as a type.
 */
package ad.video.cache;

public interface AdState {
}
