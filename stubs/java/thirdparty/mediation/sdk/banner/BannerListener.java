/*
 * Stand-in for the Mintegral SDK under its renamed packages (thirdparty.mediation.sdk.banner):
 * banner callbacks.
 */
package thirdparty.mediation.sdk.banner;

import thirdparty.mediation.sdk.reward.UnitIds;

public interface BannerListener {

    void onLoadSuccess(UnitIds ids);

    void onLoadFailed(UnitIds ids, String errorMessage);

    void onClick(UnitIds ids);
}
