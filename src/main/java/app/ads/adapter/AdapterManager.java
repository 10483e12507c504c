/*
 * Keeps a registry of network adapters keyed by lowercased network name and routes ad loading,
 * readiness checks and showing to the adapter for a given network. The registry starts with the
 * built-in adapter. It grows when startMediation runs a generated starter class through reflection
 * on the SDK executor and adds the adapters that class returns. Load methods return Futures,
 * falling back to a Future of false for networks that are not registered, and show methods check
 * readiness through isAdReady before delegating. Every lookup lowercases the name with a fixed
 * English locale, so names match regardless of case or device locale.
 */
package app.ads.adapter;

import app.ads.AdsSdk;
import app.ads.banner.AdFormat2;
import ads.banner.BannerAd;
import app.ads.fullscreen.state.AdListener2;
import app.ads.core.model.AdInstance;
import app.ads.core.rewarded.controller.RewardedVideoController;
import app.ads.core.rewarded.mediation.AdapterError;
import app.ads.core.rewarded.mediation.ShowListener;
import app.ads.network.loader.base.Loader;
import app.ads.util.ExtrasProvider;
import app.ads.util.FyberSdkConfig;
import app.ads.util.MapUtils;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class AdapterManager {
    /**
     * Shared instance whose adapter map is filled by the constructor and later by startMediation.
     */
    public static final AdapterManager INSTANCE = new AdapterManager();
    /**
     * Set before the background work runs, so any second call to startMediation returns true at
     * once, whatever the first attempt returned.
     */
    public boolean started = false;

    /**
     * Keys are always lowercased names; every lookup in this class lowercases its argument the
     * same way before calling get.
     */
    public Map<String, NetworkAdapter> adapters = new HashMap<>();

    public AdapterManager() {
        // The built-in adapter is registered here, so it is present even if startMediation is
        // never called or finds no adapters.
        adapters.put("Fyber".toLowerCase(Locale.ENGLISH), new FyberAdapter());
    }

    /**
     * Calls onDestroy on each registered adapter; the entries stay in the map, so the adapters
     * remain registered afterwards.
     */
    public void destroyAll(int callback) {
        if (MapUtils.isNotEmpty(adapters)) {
            for (NetworkAdapter adapter : adapters.values()) {
                adapter.onDestroy();
            }
        }
    }

    // Starts the generated mediation adapters through reflection and registers them by network name.
    public boolean startMediation(final Activity activity, final ExtrasProvider extrasProvider) throws ExecutionException, InterruptedException {
        if (started) return true;
        started = true;
        // The whole start runs as a task on the SDK executor, and the caller blocks on its result
        // at the end, so this method returns only once registration has finished or failed.
        final Future<Boolean> startFuture = AdsSdk.getInstance().submit(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                try {
                    // The starter class is looked up by name at run time, and its static methods
                    // are invoked with a null receiver; a count of zero or less skips starting and
                    // the task still returns true.
                    final Class<?> mediationGeneratedClass = Class.forName("com.fyber.mediation.MediationAdapterStarter");
                    final Method getAdaptersStartedMethod = mediationGeneratedClass.getMethod("getAdaptersCount");
                    final int startableAdapters = (Integer) getAdaptersStartedMethod.invoke(null);
                    if (startableAdapters > 0) {
                        // Extras are gathered in their own task, and the Future itself is handed
                        // to startAdapters, so the starter decides when to wait for them; a null
                        // provider yields an empty map.
                        final Future<Map<String, String>> mediationExtrasFuture = AdsSdk.getInstance().submit(new Callable<Map<String, String>>() {
                            @Override
                            public Map<String, String> call() throws Exception {
                                if (extrasProvider != null) {
                                    return  extrasProvider.getExtras();
                                }
                                return new HashMap<>();
                            }
                        });
                        final Method startAdaptersMethod = mediationGeneratedClass.getMethod("startAdapters", Activity.class, Future.class);
                        Map<String, Object> adapters = (Map<String, Object>) startAdaptersMethod.invoke(null, activity, mediationExtrasFuture);
                        if (!adapters.isEmpty()) {
                            for (Map.Entry<String, Object> adapter : adapters.entrySet()) {
                                // Keys are lowercased to match the lookups; a name that collides
                                // with an existing key, such as the built-in adapter's, replaces
                                // that entry.
                                AdapterManager.this.adapters.put(adapter.getKey().toLowerCase(Locale.ENGLISH), (NetworkAdapter) adapter.getValue());
                            }
                        }
                    } else {
                        FyberSdkConfig.log("MediationCoordinator", "No mediation adapters to start");
                    }

                } catch (ClassNotFoundException e) {
                    // A missing starter class ends the task with false; the started flag stays
                    // set, so later calls return true without trying again.
                    FyberSdkConfig.log("MediationCoordinator", "There was an issue starting mediation for this session");

                    FyberSdkConfig.log("MediationCoordinator", "MediationAdapterStarter class was not found. (if you're currently not using mediation, disregard this message)\nIt could mean that there's a proguard entry missing - \"-keep class com.fyber.mediation.MediationAdapterStarter { *;}\"\nOr the annotation processor did not run at compile time.");
                    return false;
                } catch (Exception e) {
                    // Any other failure in the reflective lookup, the invocation or the casts also
                    // ends the task with false.
                    FyberSdkConfig.log("MediationCoordinator", "There was an issue starting mediation for this session - " + e.getMessage());
                    FyberSdkConfig.log("MediationCoordinator", "Make sure you're currently using 'fyber-annotations-compiler' 1.5.+ \nand that you have following proguard entry - \"-keep class com.fyber.mediation.MediationAdapterStarter { *;}\"");
                    return false;
                }

                FyberSdkConfig.log("MediationCoordinator", "Finished sending \"start\" to all the adapters");
                return true;
            }
        });

        // get blocks until the task completes; an exception thrown out of the task surfaces as
        // ExecutionException, and an interrupt while waiting as InterruptedException.
        return startFuture.get();
    }

    /**
     * Readiness comes from the adapter's playAd, which is true only for INTERSTITIAL with a
     * non-null displayer; for rewarded and banner formats it runs the adapter's setup hook and
     * returns false. An unregistered network gives false.
     */
    public boolean isAdReady(@NonNull final String network, @NonNull final AdFormat2 adFormat) {
        final NetworkAdapter adapter = adapters.get(network.toLowerCase(Locale.ENGLISH));

        if (adapter != null) {
            return adapter.playAd(adFormat);
        }

        return false;
    }

    /**
     * An unregistered network gets a Future that resolves to false instead of null, so callers can
     * always call get on the result.
     */
    public Future<Boolean> loadAd(@NonNull final Context context, @NonNull final AdInstance adInstance) {
        final String network = adInstance.getNetworkName().toLowerCase(Locale.ENGLISH);
        final NetworkAdapter adapter = adapters.get(network);
        if (adapter != null) {
            return adapter.loadRewardedAd(context, adInstance);
        }

        return resolveFalse();
    }

    public void showRewardedVideo(final Activity activity, final String network, final Map<String, String> extras, final ShowListener showListener) {
        NetworkAdapter adapter = null;
        final String networkNameLowerCase = network.toLowerCase(Locale.ENGLISH);
        // For this format isAdReady runs the adapter's prepare hook and, per playAd, returns
        // false, so the error branch reports AdapterNotIntegrated with the adapter's display name,
        // which is empty for an unknown network.
        if (isAdReady(networkNameLowerCase, AdFormat2.REWARDED_VIDEO)) {
            adapter = adapters.get(networkNameLowerCase);
            adapter.onShowRequested(activity, showListener, extras);
        } else {
            ((RewardedVideoController.ShowJob.Callback) showListener).onShowError(network, getNetworkName(network), AdapterError.AdapterNotIntegrated, extras);
        }

    }

    public Future<Boolean> loadInterstitial(@NonNull final Context context, @NonNull final AdInstance adInstance) {
        final String network = adInstance.getNetworkName().toLowerCase(Locale.ENGLISH);
        final NetworkAdapter adapter = adapters.get(network);
        if (adapter != null) {
            return adapter.loadInterstitialAd(context, adInstance);
        }

        return resolveFalse();
    }

    /**
     * Returns true only when the listener carries an instance whose network is registered and has
     * a non-null displayer; the show itself is handed to that adapter.
     */
    public boolean showInterstitialAd(@NonNull final Activity activity, @NonNull final AdListener2 listener) {
        final AdInstance instance = listener.getAdInstance();
        if (instance != null) {
            final String network = instance.getNetworkName().toLowerCase(Locale.ENGLISH);
            if (isAdReady(network, AdFormat2.INTERSTITIAL)) {
                final NetworkAdapter adapter = adapters.get(network);
                adapter.showInterstitial(activity, listener);
                return true;
            }
        }

        return false;
    }

    /**
     * The listener only takes effect if this adapter has not built its banner loader yet, because
     * NetworkAdapter caches the loader from the first call.
     */
    public Future<Boolean> loadBanner(@NonNull final Context context, @NonNull final AdInstance adInstance, @Nullable final Loader.LoaderCallback<BannerAd> listener) {
        final String network = adInstance.getNetworkName().toLowerCase(Locale.ENGLISH);
        final NetworkAdapter adapter = adapters.get(network);
        if (adapter != null) {
            return adapter.loadBannerAd(context, adInstance, listener);
        }

        return resolveFalse();
    }

    /**
     * Returns an empty string, not null, for an unknown network.
     */
    public String getNetworkName(@NonNull final String network) {
        final NetworkAdapter adapter = adapters.get(network.toLowerCase(Locale.ENGLISH));
        if (adapter != null) {
            return adapter.getNetworkName();
        }

        return "";
    }

    /**
     * Only an interstitial loader can come back here, because isAdReady is true only for that
     * format; other formats and unknown networks give null. The returned loader can itself be null
     * if no interstitial load has run yet.
     */
    public Loader getLoader(@NonNull final String network, @NonNull final AdFormat2 adFormat) {
        if (isAdReady(network, adFormat)) {
            return adapters.get(network.toLowerCase(Locale.ENGLISH)).getLoader(adFormat);
        }

        return null;
    }

    /**
     * A task that yields false, used as a ready-made failed result for unknown networks.
     */
    public Future<Boolean> resolveFalse() {
        return AdsSdk.getInstance().submit(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return false;
            }
        });
    }
}
