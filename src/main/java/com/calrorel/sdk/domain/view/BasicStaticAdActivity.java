/*
 * Starts the full-screen static ad activity for a page, passing the page data as the "VTO" extra,
 * and keeps the view manager in a static weak reference that the started activity reads back
 * through getViewManager.
 */
package com.calrorel.sdk.domain.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calrorel.sdk.domain.view.web.FullscreenImageActivity;
import com.calrorel.sdk.model.dto.domain.vto.impl.component.WebPageVto;

import java.lang.ref.WeakReference;

/**
 * Base of the static (HTML) full-screen ad activity: starts it for a page and keeps the view
 * manager it reports to.
 */
public abstract class BasicStaticAdActivity extends Activity {
    private static WeakReference<AbstractViewManager> viewManager;

    public static void startAdvertisement(WeakReference<Context> context, WebPageVto vto,
                                          WeakReference<AbstractViewManager> manager) {
        // Set before the start so the activity finds it; getViewManager returns null once the
        // manager is collected.
        viewManager = manager;
        Context ctx = context.get();
        Intent intent = new Intent(ctx, FullscreenImageActivity.class);
        intent.putExtra("VTO", vto);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    public static AbstractViewManager getViewManager() {
        return viewManager.get();
    }
}
