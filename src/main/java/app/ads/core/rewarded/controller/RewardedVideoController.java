package app.ads.core.rewarded.controller;

import app.ads.core.rewarded.mediation.AdapterError;
import app.ads.core.rewarded.mediation.ShowListener;

import java.util.Map;

/**
 * Shows rewarded videos; a show job reports a failed show to its callback.
 */
public final class RewardedVideoController {

    public static final class ShowJob {

        public interface Callback extends ShowListener {
            void onShowError(String network, String networkName, AdapterError error, Map<String, String> extras);
        }
    }
}
