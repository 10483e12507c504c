/*
 * Robolectric tests for the Fyber adapters, run against the stub Fyber SDK. The banner test checks
 * that a load hands the listener a BannerAdView under the name "CustomEventBannerFyber" and
 * reports nothing else. The rewarded test follows the launch chain by hand. show starts
 * FyberActivityWrapper from the host activity, and the wrapper starts FyberAdActivity for a
 * result. That result is fed back to the wrapper, which must turn it into the opened, closed and
 * rewarded callbacks.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.fyber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.content.Intent;
import android.view.View;

import app.fyber.ads.FyberAdActivity;

import com.fyber.ads.banners.BannerAdView;
import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.XmRewardItem;
import com.zenmerel.galtalin.ads.internal.banner.CustomEventBanner;
import com.zenmerel.galtalin.ads.internal.rwdvideo.CustomEventRewardedVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FyberAdaptersTest {

    @Test
    public void loadReportsTheFyberBannerViewThroughTheFrameworkListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        final List<String> events = new ArrayList<>();
        // A one-element array lets the anonymous listener store the view, because locals captured
        // by an anonymous class must be effectively final.
        final View[] banner = new View[1];
        new CustomEventBannerFyber().loadBanner(activity, new CustomEventBanner.CustomEventBannerListener() {
            public void onBannerLoaded(String name, View view) { events.add("loaded " + name); banner[0] = view; }
            public void onBannerFailedToLoad(String name, XmErrorCode code) { events.add("failed " + code); }
            public void onBannerClicked(String name) { events.add("clicked"); }
            public void onLeaveApplication(String name) { events.add("left"); }
            public void onBannerExpanded(String name) { events.add("expanded"); }
            public void onBannerCollapsed(String name) { events.add("collapsed"); }
        }, new HashMap<String, Object>(), new HashMap<String, String>(), null);
        // The stub SDK answers requests through a post to the main looper, so idling runs that
        // answer before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one event: no failure, click, leave or expand callback may accompany the load.
        assertEquals("[loaded CustomEventBannerFyber]", events.toString());
        assertTrue(banner[0] instanceof BannerAdView);
    }

    @Test
    public void rewardedAdIsLoadedShownAndRewardedThroughTheActivityWrapper() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        final List<String> events = new ArrayList<>();
        CustomEventRewardedVideoFyber rewarded = new CustomEventRewardedVideoFyber();
        rewarded.load(activity, new CustomEventRewardedVideo.CustomEventRewardedVideoListener() {
            public void onRwdVideoAdFailedToLoad(String name, XmErrorCode code) { events.add("failed " + code); }
            public void onRwdVideoAdLoaded(String name) { events.add("loaded"); }
            public void onRwdVideoAdOpened(String name) { events.add("opened"); }
            public void onRwdVideoAdStartedPlaying(String name) { events.add("started"); }
            public void onRwdVideoAdFailedToPlay(String name, XmErrorCode code) { events.add("play failed"); }
            public void onRwdVideoAdClicked(String name) { events.add("clicked"); }
            public void onRwdVideoAdLeftApplication(String name) { events.add("left"); }
            public void onRwdVideoAdClosed(String name) { events.add("closed"); }
            public void onRwdVideoAdExpiring(String name) { events.add("expiring"); }
            public void onRwdVideoAdComplete(String name, XmRewardItem item) { events.add("rewarded"); }
        }, new HashMap<String, Object>(), new HashMap<String, String>(), null);
        // Delivers the stub's posted load result before show is called.
        shadowOf(Looper.getMainLooper()).idle();
        rewarded.show();

        // show starts the wrapper from the host activity, so the intent is read from that
        // activity's shadow.
        Intent wrapperIntent = shadowOf(activity).getNextStartedActivity();
        // Only create is run; that is enough for the wrapper to have launched the ad activity for
        // a result.
        FyberActivityWrapper wrapper = Robolectric.buildActivity(FyberActivityWrapper.class, wrapperIntent).create().get();
        ShadowActivity.IntentForResult ad = shadowOf(wrapper).getNextStartedActivityForResult();
        // The stub FyberAdActivity sets RESULT_OK with a user-closed status and finishes inside
        // onCreate, so creating it yields the result of an ad watched and closed.
        FyberAdActivity adActivity = Robolectric.buildActivity(FyberAdActivity.class, ad.intent).create().get();
        // Hands the ad activity's result code and intent to the wrapper, as the system would on
        // return.
        shadowOf(wrapper).receiveResult(ad.intent, shadowOf(adActivity).getResultCode(), shadowOf(adActivity).getResultIntent());

        // "rewarded" is expected after "closed", and there is no "started".
        assertEquals("[loaded, opened, closed, rewarded]", events.toString());
    }
}
