/*
 * Reads a server data map and records Vungle placement ids. Entries for the app id are only
 * logged. Video and rewarded placement ids are added to a local list and each is saved to
 * preferences under its own key. The list is not returned or passed on, and nothing here calls
 * Vungle.init. The constructor builds an InitCallback whose handlers write to Logcat and standard
 * output, and no reference to it is kept.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.vungle;

import android.content.Context;
import android.util.Log;

import com.zenmerel.galtalin.ads.internal.common.initialization.XmAdNetworkInitializer;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;
import com.vungle.warren.InitCallback;
import com.vungle.warren.error.VungleException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XmVungleInitializer implements XmAdNetworkInitializer {
    public XmVungleInitializer() {
        new InitCallback() {
            @Override
            public void onSuccess() {
                Log.d("vungle init", "vungle: init_success");
                System.out.println("**V: init_onSuccess");
            }

            @Override
            public void onError(VungleException throwable) {
                Log.d("vungle init", "vungle: init_failure: " + throwable.getMessage());
                System.out.println("**V: init_onError: " + throwable.getMessage());
            }

            @Override
            public void onAutoCacheAdAvailable(String placementId) {
                Log.d("vungle init", "vungle: reward_loaded");
                System.out.println("**V: reward_loaded");
            }
        };
    }

    @Override
    public void initialize(Context context, HashMap<String, String> data) {
        Log.d("vungle init", "initialize");
        List<String> placementIds = new ArrayList<>();

        // A null or empty map makes this a no-op, and keys other than the three cases are ignored.
        if (data != null && data.size() > 0) {
            for (Map.Entry<String, String> map : data.entrySet()) {
                switch (map.getKey()) {
                    case "aNAppId":
                        Log.d("vungle init", "vungleAppId = " + map.getValue());
                        break;
                    case "video_placement_id": {
                        String placementId = map.getValue();
                        placementIds.add(placementId);
                        // Each kind has its own preference key, and a map holds each key once, so
                        // one id is saved per kind. For example,
                        // {"video_placement_id":"a","rewarded_placement_id":"b"} yields two
                        // writes, and the list holds a and b in the map's iteration order.
                        SharedPrefUtil.saveVunglePlacementId(context, "xm_vungle_video_placement_id", placementId);
                        Log.d("vungle init", "video placementId = " + placementId);
                        break;
                    }
                    case "rewarded_placement_id": {
                        String placementId = map.getValue();
                        placementIds.add(placementId);
                        SharedPrefUtil.saveVunglePlacementId(context, "xm_vungle_rwd_placement_id", placementId);
                        Log.d("vungle init", "rw video placementId = " + placementId);
                        break;
                    }
                }
            }
        }
    }
}
