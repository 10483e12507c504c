/*
 * Base class for one ad network: it lazily builds one loader per format, caches it and delegates
 * loading to it, and routes interstitial shows to the subclass's displayer. Subclasses supply the
 * network name, the displayer and two setup hooks, prepare and createLoaders. prepare runs before
 * the rewarded loader is first built, and createLoaders before the banner loader is first built.
 * Each hook also runs whenever readiness for its format is asked. Cached loaders sit in public
 * fields and are handed out by format through getLoader.
 */
package app.ads.adapter;

import app.ads.AdsSdk;
import app.ads.RequestBuilder;
import app.ads.banner.AdFormat2;
import ads.banner.BannerAd;
import app.ads.fullscreen.interstitial.InterstitialAdapter;
import app.ads.fullscreen.state.AdListener2;
import app.ads.core.model.AdInstance;
import app.ads.core.rewarded.mediation.ShowListener;
import app.ads.error.AdException;
import app.ads.network.loader.base.Loader;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;
import java.util.concurrent.Future;

public abstract class NetworkAdapter {
    public Loader<BannerAd, Object> bannerLoader;

    public Loader<Boolean, AdException> interstitialLoader;

    public Loader<Boolean, AdException> rewardedLoader;

    // Only interstitials report readiness here; the other formats just trigger their setup hooks.
    public final boolean playAd(@NonNull final AdFormat2 adFormat) {
        switch (adFormat) {
            case INTERSTITIAL:
                return this.createDisplayer() != null;

            case REWARDED_VIDEO:
                this.prepare();
                return false;

            case BANNER:
                this.createLoaders();
                return false;
        }

        return false;
    }

    public final Future<Boolean> loadRewardedAd(@NonNull final Context context, @NonNull final AdInstance adInstance) {
        // Built only on the first call; later calls reuse the same loader, and only the context
        // and instance passed to load change.
        if (rewardedLoader == null) {
            final RequestBuilder builder = AdsSdk.getInstance();
            this.prepare();
            rewardedLoader = builder
                    .withRequest(null)
                    .build();
        }

        return rewardedLoader.load(context, adInstance);
    }


    public abstract void prepare();

    public final void onShowRequested(Activity activity, ShowListener showListener, Map<String, String> extras) {
        this.prepare();

    }

    public abstract String getNetworkName();

    public final Future<Boolean> loadInterstitialAd(@NonNull final Context context, @NonNull final AdInstance adInstance) {
        if (interstitialLoader == null) {
            // Unlike the other two loaders, this one is built around the subclass's displayer as
            // its request.
            interstitialLoader = AdsSdk.getInstance()
                    .withRequest(this.createDisplayer())
                    .build();
        }
        return interstitialLoader.load(context, adInstance);
    }

    public abstract InterstitialAdapter<? extends NetworkAdapter> createDisplayer();

    public final void showInterstitial(@NonNull final Activity activity, @NonNull final AdListener2 listener) {
        // Nothing happens when the subclass returns no displayer.
        final InterstitialAdapter<? extends NetworkAdapter> displayer = this.createDisplayer();
        if (displayer != null) {
            displayer.start(activity, listener);
        }
    }



    public final Future<Boolean> loadBannerAd(@NonNull final Context context, @NonNull final AdInstance adInstance, @Nullable final Loader.LoaderCallback<BannerAd> listener) {
        // The callback given on the first call is built into the cached loader, so callbacks
        // passed on later calls are not used.
        if (bannerLoader == null) {
            final RequestBuilder builder = AdsSdk.getInstance();
            this.createLoaders();
            bannerLoader = builder
                    .withRequest(null)
                    .withCallback(listener)
                    .build();
        }

        return bannerLoader.load(context, adInstance);
    }


    public abstract void createLoaders();

    /**
     * Empty by default; AdapterManager.destroyAll calls it for each registered adapter.
     */
    public void onDestroy() {

    }

    @Nullable
    public final Loader getLoader(@NonNull final AdFormat2 adFormat) {
        switch (adFormat) {
            case BANNER:
                return bannerLoader;

            case INTERSTITIAL:
                return interstitialLoader;

            case REWARDED_VIDEO:
                return rewardedLoader;

            default:
                return null;
        }
    }
}
