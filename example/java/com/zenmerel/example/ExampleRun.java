package com.zenmerel.example;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

import stubs.server.StubAdServer;

/** Hosts ExampleActivity under Robolectric against the stand-in server; its callbacks are printed. */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    /** The last callback of each ad, loaded and shown or failed. */
    private static final String LAST = ".*(onBannerLoaded|onBannerFailedToLoad.*|onFullScreenAdDismissed|onFullScreenAdFailedToLoad.*"
            + "|onRwdVideoClosed|onRwdVideoFailedToLoad.*|onAdViewExpanded|onAdViewFailedToLoad.*)";

    @Test
    public void run() throws Exception {
        StubAdServer server = StubAdServer.start();
        try {
            System.setProperty("galtalin.delivery.url", server.baseUrl());
            System.setProperty("galtalin.tracking.url", server.baseUrl());
            System.setProperty("airads.server.url", server.baseUrl());
            ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class);
            ExampleActivity activity = controller.get();
            // a device lists the app's own task, whose top activity the video adapters read
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = activity.getComponentName();
            shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
            controller.setup();

            long end = System.nanoTime() + 20_000_000_000L;
            while (ended(activity) < 4 && System.nanoTime() < end) {
                // the main clock moves with real time, so posted delays run
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
            assertEquals("ads ended: " + activity.callbacks, 4, ended(activity));
        } finally {
            server.stop();
        }
    }

    private static int ended(ExampleActivity activity) {
        int count = 0;
        for (String line : activity.callbacks) {
            count += line.matches(LAST) ? 1 : 0;
        }
        return count;
    }
}
