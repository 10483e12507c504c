/*
 * Stand-in for the Mintegral SDK's banner view (com.mintegral.msdk.out.MTGBannerView): a plain
 * View that loads from a bid on the main thread and reports loaded and its impression. Not the
 * real SDK.
 */
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class MTGBannerView extends View {
    private BannerAdListener listener;
    private BannerSize size;
    private String unitId;

    public MTGBannerView(Context context) {
        super(context);
    }

    public void init(BannerSize size, String placementId, String unitId) {
        this.size = size;
        this.unitId = unitId;
    }

    public void setAllowShowCloseBtn(boolean allow) {
    }

    public void setRefreshTime(int seconds) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadFromBid(final String bidToken) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (size == null || unitId == null || bidToken == null || bidToken.isEmpty()) {
                    listener.onLoadFailed("no bid to load");
                } else {
                    listener.onLoadSuccessed();
                    listener.onLogImpression();
                }
            }
        });
    }
}
