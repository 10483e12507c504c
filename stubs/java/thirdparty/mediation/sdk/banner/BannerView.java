/*
 * Stand-in for the Mintegral SDK under its renamed packages (thirdparty.mediation.sdk.banner): a
 * banner of one unit that is a plain View. Once the SDK is initialised it always loads; a tap on it
 * reports a click. Callbacks are posted to the main thread.
 */
package thirdparty.mediation.sdk.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import thirdparty.mediation.sdk.core.AdSdk;
import thirdparty.mediation.sdk.reward.UnitIds;

public class BannerView extends View {

    private final UnitIds ids;
    private BannerListener listener;

    public BannerView(Context context, String unitId, String adId) {
        super(context);
        ids = new UnitIds(unitId, adId);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(ids);
                }
            }
        });
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!AdSdk.isInitialized()) {
                    listener.onLoadFailed(ids, "SDK not initialized");
                } else if (TextUtils.isEmpty(ids.getUnitId()) || TextUtils.isEmpty(ids.getAdId())) {
                    listener.onLoadFailed(ids, "invalid unit id");
                } else {
                    listener.onLoadSuccess(ids);
                }
            }
        });
    }

    public void release() {
        listener = null;
    }
}
