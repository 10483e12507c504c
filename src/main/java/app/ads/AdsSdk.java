/*
 * Keeps the SDK's one shared instance. with stores the app id and Activity on it,
 * withSecurityToken adds a token, and start hands the stored Activity to the mediation adapter
 * manager, logging instead of throwing when that fails. Tasks passed to submit run one at a time,
 * in submission order, on a single background thread. Because the class extends RequestBuilder,
 * the same instance also starts network loader builds.
 */
package app.ads;

import app.ads.adapter.AdapterManager;
import app.ads.util.FyberSdkConfig;

import android.app.Activity;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The SDK's entry point: started with an app id and an Activity, it starts the mediation
 * adapters; its executor runs the SDK's background work, and it builds the network loaders.
 */
public final class AdsSdk extends RequestBuilder {

    public static final String NETWORK_NAME = "Fyber";

    public static final AdsSdk INSTANCE = new AdsSdk();

    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public String appId;
    public String securityToken;
    public Activity activity;

    public static AdsSdk getInstance() {
        return INSTANCE;
    }

    /**
     * Overwrites the shared instance's fields, so a second call replaces the first app id and
     * Activity; start reads the Activity set here.
     */
    public static AdsSdk with(String appId, Activity activity) {
        INSTANCE.appId = appId;
        INSTANCE.activity = activity;
        return INSTANCE;
    }

    public AdsSdk withSecurityToken(String securityToken) {
        this.securityToken = securityToken;
        return this;
    }

    public void start() {
        try {
            AdapterManager.INSTANCE.startMediation(activity, null);
        } catch (Exception e) {
            FyberSdkConfig.log("AdsSdk", "Could not start mediation - " + e.getMessage());
        }
    }

    public <T> Future<T> submit(Callable<T> task) {
        return executor.submit(task);
    }

    public static final class Config {
        public static final class ALERT {
            public static final String RV_REDIRECT_DIALOG_MESSAGE_MARKET = "The ad wants to open the store. Leave the video?";
            public static final String RV_REDIRECT_DIALOG_MESSAGE_DEFAULT = "The ad wants to open a web page. Leave the video?";
        }
    }
}
