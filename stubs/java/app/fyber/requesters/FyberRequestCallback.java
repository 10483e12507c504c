// Stand-in for Fyber's SDK (renamed app.fyber.*): the callback of an ad request.
package app.fyber.requesters;

import android.content.Intent;

import app.ads.banner.AdFormat2;

public interface FyberRequestCallback {

    void onAdAvailable(Intent intent);

    void onAdNotAvailable(AdFormat2 adFormat);

    void onRequestError(FyberRequestError requestError);
}
