/*
 * Fullscreen static page shown after a video, adding a close-only badge over the base page that
 * acts as the back button.
 */
package com.calrorel.sdk.domain.view;

import android.app.Activity;
import android.view.View;

import com.calrorel.sdk.model.dto.domain.vto.impl.component.WebPageVto;

public class VideoEndFullscreenStaticView extends BaseFullscreenStaticView {

    public VideoEndFullscreenStaticView(Activity activity, WebPageVto webPageVto, AbstractViewManager viewManager) {
        super(activity, webPageVto, viewManager);
    }

    /**
     * Runs from the base constructor, so the badge is added after the WebView and button and draws
     * above them.
     */
    @Override
    public void setup(final Activity activity, WebPageVto webPageVto) {
        super.setup(activity, webPageVto);

        final RoundTimerView roundTimerView = new RoundTimerView(activity);
        roundTimerView.hideTimer();
        roundTimerView.showCloseView();

        roundTimerView.setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing delegates to the activity's back handling.
                activity.onBackPressed();
            }
        });

        mainContainer.addView(roundTimerView);

        activity.setContentView(mainContainer);
    }
}
