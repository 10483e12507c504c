/*
 * Stand-in for Amazon Mobile Ads SDK's com.amazon.device.ads.AdActivity (the activity that shows
 * Amazon's full-screen ads and in-app browser). Written from its callers in app.ads.internal
 * (InterstitialActivityController, InlineAdActivityController): the intent extra "adapter" names
 * the controller class; the activity creates it and hands its lifecycle on to it.
 */
package com.amazon.device.ads;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

public class AdActivity extends Activity {

    /** The controller an AdActivity hands its lifecycle to. */
    public interface b_2 {
        /** Sets the content; runs in onCreate after b(). */
        void a();

        /** Prepares the window; runs in onCreate before any content is set. */
        void b();

        /** Runs when the activity finishes. */
        void c();

        /** Runs in onStop. */
        void d();

        /** Back pressed; true when the controller handled it. */
        boolean e();

        void onConfigurationChanged(Configuration newConfig);

        void onDestroy();

        void onPause();

        void onResume();

        void setActivity(Activity activity);
    }

    public static final String EXTRA_ADAPTER = "adapter";

    public b_2 controller;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        try {
            controller = (b_2) Class.forName(getIntent().getStringExtra(EXTRA_ADAPTER)).newInstance();
        } catch (Exception e) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        controller.setActivity(this);
        controller.b();
        super.onCreate(savedInstanceState);
        controller.a();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (controller != null) {
            controller.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (controller != null) {
            controller.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (controller != null) {
            controller.d();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            controller.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (controller != null) {
            controller.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onBackPressed() {
        if (controller == null || !controller.e()) {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        if (controller != null && !isFinishing()) {
            controller.c();
        }
        super.finish();
    }
}
