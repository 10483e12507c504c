/* Stand-in for the Vungle SDK 6.x (com.vungle.warren.VungleBanner): a plain banner View. */
package com.vungle.warren;

import android.content.Context;
import android.view.View;

public class VungleBanner extends View {

    VungleBanner(Context context, final String placementId, final PlayAdCallback callback) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onAdClick(placementId);
                }
            }
        });
    }
}
