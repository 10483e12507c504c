/*
 * Empty interface that declares no methods, constants or supertypes.
 */
package ads.banner.internal;

public interface BannerHost {
}
