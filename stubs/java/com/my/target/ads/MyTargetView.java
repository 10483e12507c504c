/* Stand-in for the myTarget SDK (com.my.target.ads.MyTargetView): a plain banner View; any slot above 0 has an ad. */
package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class MyTargetView extends View {

    public interface MyTargetViewListener {
        void onLoad(MyTargetView view);
        void onNoAd(String reason, MyTargetView view);
        void onShow(MyTargetView view);
        void onClick(MyTargetView view);
    }

    private int slotId;
    private MyTargetViewListener listener;

    public MyTargetView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(MyTargetView.this);
                }
            }
        });
    }

    public void init(int slotId) {
        this.slotId = slotId;
    }

    public void setListener(MyTargetViewListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (slotId > 0) {
                    // Nothing is fetched or drawn, unlike the real SDK, which requests and renders
                    // a banner. Any slot id above 0 loads.
                    listener.onLoad(MyTargetView.this);
                } else {
                    listener.onNoAd("No ad for slot " + slotId, MyTargetView.this);
                }
            }
        });
    }

    /** The banner counts as shown once it is on screen. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onShow(this);
        }
    }

    public void destroy() {
        listener = null;
    }
}
