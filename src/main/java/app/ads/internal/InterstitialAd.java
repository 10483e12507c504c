package app.ads.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amazon.device.ads.AdActivity;

import org.json.JSONArray;

/**
 * Amazon's interstitial ad: a(DefaultAdListener) sets the
 * listener, t() loads, p() tells whether it is ready, w() shows it. This copy of the SDK has no ad
 * server: a load succeeds once an app key is registered, with a full-screen view as the creative.
 * The ad shows in AdActivity through InterstitialActivityController; closing it (back) reports
 * dismissed. Callbacks run on the main thread.
 */
public class InterstitialAd implements e {

    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public DefaultAdListener listener = new DefaultAdListener();
    public AdController controller;

    public InterstitialAd(final Context context) {
        this.context = context;
        Sdk.getManager().initialize(context);
    }

    public void a(final DefaultAdListener listener) {
        this.listener = listener;
    }

    public void t() {
        if (Sdk.getManager().settings.getRegistrationInfo().getAppKey() == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.a(InterstitialAd.this, new m("NO_APP_KEY", "The app key is not registered."));
                }
            });
            return;
        }
        final AdController loaded = new AdController(new View(context));
        loaded.addListener(new AdEventListener() {
            @Override
            public void onAdEvent(final AdEvent event, final AdEventDetails details) {
                if (event.getType().equals(AdEvent.Type.CLOSED)) {
                    InterstitialState.showing = false;
                    listener.c(InterstitialAd.this);
                }
            }
        });
        controller = loaded;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(InterstitialAd.this, new CreativeTypes(new JSONArray().put(1008)));
            }
        });
    }

    public boolean p() {
        return controller != null && !InterstitialState.showing;
    }

    /**
     * Shows the loaded ad once; does nothing when none is ready or another interstitial shows.
     */
    public void w() {
        if (!p()) {
            return;
        }
        InterstitialState.showing = true;
        AdControllerRegistry.setCurrent(controller);
        controller = null;
        final Intent intent = new Intent(context, AdActivity.class)
                .putExtra(AdActivity.EXTRA_ADAPTER, InterstitialActivityController.class.getName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
