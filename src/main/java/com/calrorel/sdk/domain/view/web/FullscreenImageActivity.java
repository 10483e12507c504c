/*
 * A fullscreen activity that shows a static web-page ad described by a WebPageVto passed under the
 * "VTO" intent extra. onCreate hides the title and status bar, locks the orientation from the VTO,
 * registers this activity with the parent manager and builds a FullscreenStaticView through
 * loadAd. onResume and onPause start and stop that view's countdown. Pressing back, or the view's
 * close button, which calls onBackPressed, runs the inherited back handling and then reports the
 * close to the parent manager.
 */
package com.calrorel.sdk.domain.view.web;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.calrorel.sdk.domain.media.OnTimerFinish;
import com.calrorel.sdk.domain.view.BasicStaticAdActivity;
import com.calrorel.sdk.domain.view.ViewManager;
import com.calrorel.sdk.model.dto.domain.vto.impl.component.WebPageVto;

public class FullscreenImageActivity extends BasicStaticAdActivity implements ViewManager {

    private static final String TAG = FullscreenImageActivity.class.getName();
    private FullscreenStaticView fullscreenStaticView;
    private WebPageVto webVto;
    /**
     * Set by the timer callback that loadAd gives to FullscreenStaticView, once the countdown
     * reaches zero.
     */
    private boolean isCompleted;

    public WebPageVto getWebVto() {
        return webVto;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is removed and the window made fullscreen before loadAd builds the ad view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        webVto = (WebPageVto) getIntent().getExtras().get("VTO");
        // An orientation value of 0 locks landscape; any other value locks portrait.
        setRequestedOrientation(
                webVto.getScreenOrientation() == 0 ?
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE :
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.initAd();
        this.loadAd("");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // fullscreenStaticView is never null here, because onCreate builds it through loadAd
        // before the first onResume.
        fullscreenStaticView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        fullscreenStaticView.pause();
    }

    @Override
    public void onDestroy() {
        // release runs before the superclass teardown; the close was reported by onBackPressed.
        this.release();
        super.onDestroy();
    }

    public void onBackPressed() {
        super.onBackPressed();
        // The close is reported after the inherited back handling, once per back press, and this
        // includes presses forwarded by the close button.
        getViewManager().onClosed();
        System.out.println("***CLOSED");
    }

    @Override
    public void initAd() {
        getViewManager().presentAdvertisement(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void loadAd(String content) {
        // The content argument is ignored; the view is built from this activity, the VTO read in
        // onCreate and the parent manager.
        fullscreenStaticView = new FullscreenStaticView(this, webVto, getViewManager(), new OnTimerFinish() {
            @Override
            public void onTimerFinish() {
                isCompleted=true;
            }
        });
    }

    @Override
    public void showAd() {

    }

    @Override
    public void setAvailability(boolean availability) {
        getViewManager().setAvailability(availability);
    }

    @Override
    public void release() {
        Log.d(TAG, "release: ");
    }

}
