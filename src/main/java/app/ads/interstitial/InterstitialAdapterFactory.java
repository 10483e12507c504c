/*
 * Builds InterstitialAdapter objects through a static create method that delegates to the shared
 * instance's newAdapter. Each call constructs a new adapter, which registers its lifecycle
 * callbacks right away, so each one needs invalidate later.
 */
package app.ads.interstitial;

import app.ads.response.NetworkEntry;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.common.response.AdTrackers;

import java.util.List;
import java.util.Map;

// Creates a new instance of an Interstitial Adapter.
public class InterstitialAdapterFactory {

    /**
     * Public and not final, so assigning a subclass here changes what every later create call
     * returns.
     */
    public static InterstitialAdapterFactory instance = new InterstitialAdapterFactory();

    /**
     * Use to create new instance of InterstitialAdapter
     */
    public static InterstitialAdapter create(@NonNull Context context,
                                             @NonNull List<NetworkEntry> sortedNetworks,
                                             @NonNull AdTrackers adTrackers,
                                             @NonNull Map<String, Object> localExtras,
                                             @NonNull XmAdSettings adSettings,
                                             @NonNull InterstitialAdapter.AdapterCallback listener) {

        return instance.newAdapter(context, sortedNetworks, adTrackers, localExtras, adSettings, listener);
    }

    public InterstitialAdapter newAdapter(@NonNull Context context,
                                          @NonNull List<NetworkEntry> sortedNetworks,
                                          @NonNull AdTrackers trackers,
                                          @NonNull Map<String, Object> localExtras,
                                          @NonNull XmAdSettings settings,
                                          @NonNull InterstitialAdapter.AdapterCallback listener) {

        // The arguments are passed through unchanged; the list order is the waterfall order, which
        // the adapter follows from index 0.
        return new InterstitialAdapter(context, sortedNetworks, trackers, localExtras, settings, listener);
    }

}
