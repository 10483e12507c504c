/*
 * Starts the full-screen video activity with the video data as the "VTO" extra and keeps the view
 * manager statically and weakly for that activity to fetch.
 */
package com.calrorel.sdk.domain.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calrorel.sdk.domain.view.vast.FullscreenVideoActivity;
import com.calrorel.sdk.model.dto.domain.vto.impl.VideoVto;

import java.lang.ref.WeakReference;

/**
 * Base of the video ad activity: starts it for a video and keeps the view manager it reports to.
 */
public abstract class BasicVideoAdActivity extends Activity {
    private static WeakReference<AbstractViewManager> viewManager;

    public static void startAdvertisement(WeakReference<Context> context, VideoVto vto,
                                          WeakReference<AbstractViewManager> manager) {
        // Each call replaces the manager set by the previous one, since the field is static and
        // shared by all callers.
        viewManager = manager;
        Context ctx = context.get();
        Intent intent = new Intent(ctx, FullscreenVideoActivity.class);
        intent.putExtra("VTO", vto);
        // Needed when starting from an application or service context.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    public static AbstractViewManager getViewManager() {
        return viewManager.get();
    }
}
