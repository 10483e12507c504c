package com.zenmerel.galtalin.ads.internal.adnetworks.fyber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.fyber.ads.banners.BannerAdView;
import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.internal.banner.CustomEventBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomEventBannerFyberTest {

    @Test
    public void loadReportsTheFyberBannerViewThroughTheFrameworkListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        final List<String> events = new ArrayList<>();
        final View[] banner = new View[1];
        new CustomEventBannerFyber().loadBanner(activity, new CustomEventBanner.CustomEventBannerListener() {
            public void onBannerLoaded(String name, View view) { events.add("loaded " + name); banner[0] = view; }
            public void onBannerFailedToLoad(String name, XmErrorCode code) { events.add("failed " + code); }
            public void onBannerClicked(String name) { events.add("clicked"); }
            public void onLeaveApplication(String name) { events.add("left"); }
            public void onBannerExpanded(String name) { events.add("expanded"); }
            public void onBannerCollapsed(String name) { events.add("collapsed"); }
        }, new HashMap<String, Object>(), new HashMap<String, String>(), null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[loaded CustomEventBannerFyber]", events.toString());
        assertTrue(banner[0] instanceof BannerAdView);
    }
}
