/*
 * Builds a fullscreen static ad screen from a black container holding a JavaScript-enabled WebView
 * that renders the page's HTML, plus a landing-page button that starts hidden. The constructor
 * stores the view manager, then runs setup, which replaces the activity's content view. A touch on
 * the page goes to clicked, which notifies the manager, fires the click tracking URLs and opens
 * the target URL through a view intent. Subclasses extend setup to layer extra views over the
 * container.
 */
package com.calrorel.sdk.domain.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.calrorel.sdk.domain.enumeration.AdFormat;
import com.calrorel.sdk.domain.tracking.TrackingManager;
import com.calrorel.sdk.model.dto.domain.vto.impl.component.WebPageVto;
import com.calrorel.sdk.model.util.view.Dips;

import java.lang.ref.WeakReference;

public abstract class BaseFullscreenStaticView {

    public FrameLayout mainContainer;
    public WebPageVto webPageVto;
    public WeakReference<Context> context;
    public AbstractViewManager viewManager;


    /**
     * viewManager is assigned before setup runs, so it is already set when setup or an overriding
     * subclass setup executes.
     */
    public BaseFullscreenStaticView(Activity activity, WebPageVto webPageVto, AbstractViewManager viewManager) {
        this.viewManager = viewManager;
        setup(activity, webPageVto);
    }

    public void setup(final Activity activity, WebPageVto webPageVto) {
        // Only a weak reference to the activity is kept; clicked dereferences it to start the
        // target page.
        this.context = new WeakReference<>(activity);
        this.webPageVto = webPageVto;

        mainContainer = new FrameLayout(activity);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mainContainer.setLayoutParams(frameLayoutParams);
        mainContainer.setBackgroundResource(android.R.color.black);

        WebView fullscreenWebView = new WebView(activity);

        WebSettings webSettings = fullscreenWebView.getSettings();
        // Scripts may run in the ad markup, while file and content-provider access stay off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(false);
        fullscreenWebView.setBackgroundColor(Color.TRANSPARENT);

        if (webPageVto.getAdFormat() == AdFormat.FULLSCREEN_D) {

        } else if (webPageVto.getAdFormat() == AdFormat.REWARDED) {

        }

        fullscreenWebView.loadDataWithBaseURL("", webPageVto.getContent(), "text/html", "utf-8", "");

        fullscreenWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the down event of each gesture counts as a click; returning false lets the
                // WebView still handle the touch itself, such as scrolling.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    clicked();
                }
                return false;
            }
        });

        mainContainer.addView(fullscreenWebView);

        final Button goToLandingPageButton = new Button(activity);

        FrameLayout.LayoutParams buttonLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        int padding = Dips.dipsToIntPixels(13, activity);
        goToLandingPageButton.setPadding(padding, padding, padding, padding);
        goToLandingPageButton.setTextSize(21);
        goToLandingPageButton.setText("GO TO LANDING PAGE");
        goToLandingPageButton.setTextColor(ContextCompat.getColor(activity, android.R.color.white));
        goToLandingPageButton.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.holo_blue_dark));
        // Margins are converted from dips, 34 on each side and 89 above the bottom, with gravity
        // pinning the button to the bottom edge.
        buttonLayoutParams.setMargins(Dips.dipsToIntPixels(34, activity), 0, Dips.dipsToIntPixels(34, activity), Dips.dipsToIntPixels(89, activity));
        buttonLayoutParams.gravity = Gravity.BOTTOM;
        goToLandingPageButton.setLayoutParams(buttonLayoutParams);
        // The button is added hidden, and nothing in this class shows it or gives it a click
        // handler.
        goToLandingPageButton.setVisibility(View.GONE);

        mainContainer.addView(goToLandingPageButton);
        activity.setContentView(mainContainer);
    }

    private void clicked() {
        viewManager.onClicked();

        // Tracking is fired before the view intent starts; the tracking call catches its own
        // errors, so the intent is still sent.
        TrackingManager.getInstance().simpleTrack(context, webPageVto.getClickTrackingUrls());

        Intent intent =
                new Intent(Intent.ACTION_VIEW, Uri.parse(webPageVto.getTargetUrl()));
        context.get().startActivity(intent);
    }
}
