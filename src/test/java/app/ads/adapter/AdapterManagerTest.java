/*
 * Exercises AdapterManager.INSTANCE and RewardedVideoAdapter with Robolectric activities. instance
 * builds an AdInstance from a network name and a status, and showListener records show callbacks
 * in events. The first test starts AdsSdk, then loads and shows a Fyber interstitial and checks
 * that FyberAdActivity is started. The second clears the app id to make a load fail, then checks
 * an unknown network and a rewarded show no adapter supports. The third checks that a rewarded
 * session passes over the status-1 instance and shows the status-0 one.
 */
package app.ads.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.ads.AdsSdk;
import app.ads.banner.AdFormat2;
import app.ads.core.model.AdContext;
import app.ads.core.model.AdInstance;
import app.ads.core.rewarded.controller.RewardedVideoController;
import app.ads.core.rewarded.mediation.AdapterError;
import app.ads.error.AdException;
import app.ads.fullscreen.state.AdListener2;
import app.ads.mediation.fullscreen.AdStatus;
import app.ads.mediation.units.AdUnit;
import app.ads.rewarded.RewardedVideoAdRequest;
import app.ads.rewarded.RewardedVideoCallback;
import app.ads.rewarded.adapter.RewardedVideoAdapter;
import app.fyber.ads.FyberAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
public class AdapterManagerTest {

    private final List<String> events = new ArrayList<>();

    private AdInstance instance(String network, int status) {
        return new AdInstance(network, status, new AdUnit("unit-1"), new HashMap<String, String>());
    }

    private AdListener2 showListener(final AdInstance instance) {
        return new AdListener2() {
            public AdInstance getAdInstance() { return instance; }
            public void onAdOpened() { events.add("opened"); }
            public void onAdClosed() { events.add("closed"); }
            public void onShowError(String error, AdStatus status) { events.add("error " + error); }
            public void onShowFailure(String message, String code, Map<String, String> data) { events.add("failure " + message); }
        };
    }

    @Test
    public void startedSdkLoadsAFyberInterstitialAndShowsIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        AdsSdk.with("app-1", activity).withSecurityToken("token").start();
        AdInstance fyber = instance("Fyber", 0);

        Future<Boolean> loaded = AdapterManager.INSTANCE.loadInterstitial(activity, fyber);
        // Robolectric runs the test on the main thread, so posted work has to be run by idling
        // before get; otherwise get could wait forever.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loaded.get());

        // The opened event is expected right away, with no further looper idle.
        assertTrue(AdapterManager.INSTANCE.showInterstitialAd(activity, showListener(fyber)));
        assertEquals("[opened]", events.toString());
        assertEquals(FyberAdActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failuresReachTheCaller() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // The SDK state is held by AdsSdk.getInstance() across tests, so the app id is cleared
        // here rather than relying on test order.
        AdsSdk.getInstance().appId = null;

        // A load before the SDK was started fails with the request's AdException.
        Future<Boolean> loaded = AdapterManager.INSTANCE.loadInterstitial(activity, instance("fyber", 0));
        shadowOf(Looper.getMainLooper()).idle();
        try {
            loaded.get();
            throw new AssertionError("load should fail");
        } catch (ExecutionException e) {
            // The Future wraps the failure in an ExecutionException; its cause is the AdException
            // carrying the code request_error.
            assertEquals("request_error", ((AdException) e.getCause()).getCode());
        }

        // An unknown network loads nothing; a rewarded show is not supported by any adapter.
        assertFalse(AdapterManager.INSTANCE.loadInterstitial(activity, instance("other", 0)).get());
        // The rewarded show is rejected through the callback, which receives the network name and
        // AdapterNotIntegrated.
        AdapterManager.INSTANCE.showRewardedVideo(activity, "Fyber", null, new RewardedVideoController.ShowJob.Callback() {
            public void onShowError(String network, String name, AdapterError error, Map<String, String> extras) {
                events.add(name + " " + error);
            }
        });
        assertEquals("[Fyber AdapterNotIntegrated]", events.toString());
    }

    @Test
    public void rewardedSessionTakesItsCallbackAndShowsTheFirstReadyInstance() {
        AdInstance notReady = instance("fyber", 1);
        AdInstance ready = instance("fyber", 0);
        // The session holds both instances in list order, with the status-1 instance first.
        RewardedVideoAdapter session = new RewardedVideoAdapter(new AdUnit("rv-1"), Arrays.asList(notReady, ready));
        RewardedVideoCallback callback = new RewardedVideoCallback() { };

        ((RewardedVideoAdRequest) session.getCurrentAd()).addData(callback);
        session.setRequestedIndex(0);
        // Index 0 points at the not-ready instance, yet the show that follows must still pick the
        // ready one.
        session.trigger(AdContext.ValidationFill);

        assertSame(callback, session.callback);
        assertEquals(AdFormat2.REWARDED_VIDEO, session.getCurrentAd().getFormat());
        // showCurrentAd returns the instance it shows: the status-0 one, past the status-1 one at
        // index 0.
        assertSame(ready, session.showCurrentAd());
    }
}
