package app.rewarded;

import android.content.Context;

import androidx.annotation.NonNull;

import app.ads.response.NetworkEntry;

import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.common.response.AdTrackers;

import java.util.List;
import java.util.Map;

/**
 * Both create and newAdapter build the adapter. Because the instance field is public and not
 * final, replacing it changes which object create calls newAdapter on.
 */
public class RewardedVideoAdapterFactory {
    public static RewardedVideoAdapterFactory instance = new RewardedVideoAdapterFactory();

    public static RewardedVideoAdapter create(@NonNull Context context,
                                       @NonNull List<NetworkEntry> adNetworks,
                                       @NonNull AdTrackers trackers, @NonNull Map<String, Object> localExtras,
                                       @NonNull XmAdSettings XmAdSettings,
                                       @NonNull RewardedVideoAdapter.AdEventListener listener) {

        return instance.newAdapter(context, adNetworks, trackers, localExtras, XmAdSettings, listener);
    }

    public RewardedVideoAdapter newAdapter(@NonNull Context context,
                                    @NonNull List<NetworkEntry> adNetworks,
                                    @NonNull AdTrackers trackers, @NonNull Map<String, Object> localExtras,
                                    @NonNull XmAdSettings XmAdSettings,
                                    @NonNull RewardedVideoAdapter.AdEventListener listener) {
        return new RewardedVideoAdapter(context, adNetworks, trackers, localExtras, XmAdSettings, listener);
    }
}
