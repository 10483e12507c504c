// Stand-in for Fyber's SDK (renamed app.fyber.*): an ad request, answered on the main thread like
// an SDK that has an ad. The ad is an Intent for FyberAdActivity; a request before the SDK was
// started (app.ads.AdsSdk.with(...).start()) fails.
package app.fyber.requesters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.ads.AdsSdk;
import app.ads.banner.AdFormat2;
import app.fyber.ads.FyberAdActivity;

public class FyberAdRequest {

    public final FyberRequestCallback callback;
    public final AdFormat2 format;

    public FyberAdRequest(FyberRequestCallback callback, AdFormat2 format) {
        this.callback = callback;
        this.format = format;
    }

    public void request(final Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (AdsSdk.getInstance().appId == null) {
                    callback.onRequestError(new FyberRequestError("The SDK was not started"));
                    return;
                }
                callback.onAdAvailable(new Intent(context, FyberAdActivity.class)
                        .putExtra(FyberAdActivity.AD_FORMAT, format.name()));
            }
        });
    }
}
