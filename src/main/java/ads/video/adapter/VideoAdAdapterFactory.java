/*
 * Builds VideoAdAdapter objects through a static entry point. The static create delegates to the
 * object held in instance, whose createAdView calls the adapter constructor. Because instance is
 * public and not final, whatever object is assigned there decides what every static create call
 * returns.
 */
package ads.video.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.common.response.AdTrackers;

import app.ads.response.NetworkEntry;

import java.util.List;
import java.util.Map;

/* Holds a shared instance of itself and creates VideoAdAdapter objects through it.*/
public class VideoAdAdapterFactory {

    /**
     * Public, static and not final, so a subclass assigned here can override createAdView for all
     * callers.
     */
    public static VideoAdAdapterFactory instance = new VideoAdAdapterFactory();

    /**
     * Arguments pass through unchanged. Each call builds a new adapter that registers lifecycle
     * callbacks in its constructor, so each one needs invalidate to remove them.
     */
    public static VideoAdAdapter create(@NonNull final Context context,
                                        @NonNull final List<NetworkEntry> networks,
                                        @NonNull final AdTrackers trackers,
                                        @NonNull final Map<String, Object> extras,
                                        @NonNull final XmAdSettings adSettings,
                                        @NonNull final VideoAdAdapter.Listener listener) {
        return instance.createAdView(context, networks, trackers, extras, adSettings, listener);
    }

    /**
     * Builds a fresh adapter on every call; no instances are cached or reused.
     */
    public VideoAdAdapter createAdView(@NonNull final Context context,
                                @NonNull final List<NetworkEntry> networks,
                                @NonNull final AdTrackers trackers,
                                @NonNull final Map<String, Object> extras,
                                @NonNull final XmAdSettings adSettings,
                                @NonNull final VideoAdAdapter.Listener listener) {
        return new VideoAdAdapter(context, networks,trackers, extras, adSettings,listener);
    }
}
