/*
 * Creates CustomEventBannerAdapter objects for a banner request. The static create method forwards
 * its six arguments unchanged to newBannerAdapter on the shared instance, which passes them
 * straight to the adapter constructor, so each call yields a new adapter.
 */
package app.ads.banner.factory;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.banner.CustomEventBannerAdapter;
import com.zenmerel.galtalin.ads.internal.common.response.AdTrackers;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;

import java.util.List;
import java.util.Map;

import app.ads.response.NetworkEntry;

public class BannerAdapterFactory  {

    /**
     * Public and mutable: create goes through whatever object this field holds at call time, so
     * assigning a subclass here changes what create returns.
     */
    public static BannerAdapterFactory instance = new BannerAdapterFactory();

    public CustomEventBannerAdapter newBannerAdapter(
            @NonNull Context context,
            @NonNull List<NetworkEntry> networkEntriesForBanner,
            @NonNull AdTrackers clickTrackers,
            @NonNull Map<String, Object> localExtras,
            @NonNull XmAdSettings adSettings,
            @NonNull CustomEventBannerAdapter.CustomEventBannerAdapterListener customEventBannerAdapterListener) {
        return new CustomEventBannerAdapter(context, networkEntriesForBanner, clickTrackers, localExtras, adSettings, customEventBannerAdapterListener);
    }


    @ProguardTarget
    public static CustomEventBannerAdapter create(
            @NonNull Context context,
            @NonNull List<NetworkEntry> networkEntriesForBanner,
            @NonNull AdTrackers clickTrackers,
            @NonNull Map<String, Object> localExtras,
            @NonNull XmAdSettings adSettings,
            @NonNull  CustomEventBannerAdapter.CustomEventBannerAdapterListener customEventBannerAdapterListener) {

        // Goes through instance rather than the constructor, so an overriding newBannerAdapter
        // takes effect here too.
        return instance.newBannerAdapter(context, networkEntriesForBanner, clickTrackers, localExtras, adSettings, customEventBannerAdapterListener);
    }



}
