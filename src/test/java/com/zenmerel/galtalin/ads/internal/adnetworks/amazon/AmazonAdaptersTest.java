package com.zenmerel.galtalin.ads.internal.adnetworks.amazon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.ads.internal.InterstitialState;
import app.ads.internal.RegistrationInfo;

import com.amazon.device.ads.AdActivity;
import com.amazon.device.ads.AdLayout;
import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.internal.banner.CustomEventBanner;
import com.zenmerel.galtalin.ads.internal.interstitial.CustomEventInterstitial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AmazonAdaptersTest {

    private final List<String> events = new ArrayList<>();
    private View banner;

    private final CustomEventBanner.CustomEventBannerListener bannerListener =
            new CustomEventBanner.CustomEventBannerListener() {
        @Override public void onBannerLoaded(String name, View view) { events.add("loaded"); banner = view; }
        @Override public void onBannerFailedToLoad(String name, XmErrorCode code) { events.add("failed " + code); }
        @Override public void onBannerClicked(String name) { events.add("clicked"); }
        @Override public void onLeaveApplication(String name) { }
        @Override public void onBannerExpanded(String name) { }
        @Override public void onBannerCollapsed(String name) { }
    };

    private final CustomEventInterstitial.CustomEventInterstitialListener interstitialListener =
            new CustomEventInterstitial.CustomEventInterstitialListener() {
        @Override public void onInterstitialLoaded(String name) { events.add("loaded"); }
        @Override public void onInterstitialFailedToLoad(String name, XmErrorCode code) { events.add("failed " + code); }
        @Override public void onInterstitialShown(String name) { events.add("shown"); }
        @Override public void onInterstitialClicked(String name) { events.add("clicked"); }
        @Override public void onInterstitialLeaveApplication(String name) { }
        @Override public void onInterstitialDismissed(String name) { events.add("dismissed"); }
        @Override public void onInterstitialExpiring(String name) { }
    };

    private static Map<String, String> appKey(String key) {
        Map<String, String> extras = new HashMap<>();
        extras.put("aNAppId", key);
        return extras;
    }

    @Test
    public void amazonBannerLoadsAndHandsOnItsShownLayout() {
        new CustomEventBannerAmazon().loadBanner(RuntimeEnvironment.getApplication(), bannerListener,
                Collections.<String, Object>emptyMap(), appKey("amazon-key-1"), null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList("loaded"), events);
        assertTrue(banner instanceof AdLayout);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("amazon-key-1", RegistrationInfo.getInstance().getAppKey());
    }

    @Test
    public void illegalAppKeyFailsBothAdaptersAndKeepsTheRegisteredKey() {
        CustomEventBannerAmazon adapter = new CustomEventBannerAmazon();
        adapter.loadBanner(RuntimeEnvironment.getApplication(), bannerListener,
                Collections.<String, Object>emptyMap(), appKey("good-key"), null);
        adapter.loadBanner(RuntimeEnvironment.getApplication(), bannerListener,
                Collections.<String, Object>emptyMap(), appKey("  "), null);
        new CustomEventBannerAmazon().loadBanner(RuntimeEnvironment.getApplication(), bannerListener,
                Collections.<String, Object>emptyMap(), new HashMap<String, String>(), null);
        new CustomEventInterstitialAmazon().loadInterstitial(RuntimeEnvironment.getApplication(),
                interstitialListener, Collections.<String, Object>emptyMap(), appKey(""), null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("good-key", RegistrationInfo.getInstance().getAppKey());
        assertEquals(java.util.Arrays.asList("failed NETWORK_NO_FILL", "failed NETWORK_NO_FILL",
                "failed NETWORK_NO_FILL", "loaded"), events);
    }

    @Test
    public void amazonInterstitialShowsInAdActivityOnceAndBackDismissesIt() {
        Application app = RuntimeEnvironment.getApplication();
        CustomEventInterstitialAmazon adapter = new CustomEventInterstitialAmazon();
        adapter.loadInterstitial(app, interstitialListener, Collections.<String, Object>emptyMap(),
                appKey("amazon-key-2"), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("loaded"), events);

        adapter.showInterstitial();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(AdActivity.class.getName(), started.getComponent().getClassName());
        adapter.showInterstitial();
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        ActivityController<AdActivity> activity = Robolectric.buildActivity(AdActivity.class, started).setup();
        activity.get().onBackPressed();
        assertEquals("dismissed", events.get(1));
        assertTrue(activity.get().isFinishing());
        assertFalse(InterstitialState.showing);
    }

    @Test
    public void adActivityWithoutAnAdToShowFinishesAndClearsTheShowingState() {
        InterstitialState.showing = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdActivity.class)
                .putExtra(AdActivity.EXTRA_ADAPTER, app.ads.internal.InterstitialActivityController.class.getName());
        app.ads.internal.AdControllerRegistry.setCurrent(null);

        AdActivity activity = Robolectric.buildActivity(AdActivity.class, intent).setup().get();

        assertTrue(activity.isFinishing());
        assertFalse(InterstitialState.showing);
    }
}
