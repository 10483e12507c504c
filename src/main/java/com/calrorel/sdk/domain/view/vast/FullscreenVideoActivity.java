/*
 * Builds the fullscreen video ad screen in code and adds a fixed countdown before the ad can be
 * closed. The parent VideoActivity calls createManualContentView during onCreate. It then uses the
 * views stored in its shared fields for playback, listeners and the per-tick updateTiming. Each
 * tick here first runs the parent's time-left and progress update, then counts down a separate
 * 6-second timer on the round timer view. When that timer runs out, it is swapped for a close
 * control, and back presses are ignored until then or until the video has completed.
 */
package com.calrorel.sdk.domain.view.vast;

import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;

import com.calrorel.sdk.domain.view.RoundTimerView;
import com.calrorel.sdk.model.util.view.Dips;

public class FullscreenVideoActivity extends VideoActivity {

    /**
     * Countdown length in milliseconds. It must stay declared before timeLeft, which copies it at
     * construction. With 150 ms ticks it runs out after 40 ticks (6000 / 150).
     */
    private int duration = 6 * 1000;
    private RoundTimerView timerView;
    /**
     * Set once the countdown reaches zero; together with the parent's isCompleted it decides
     * whether back presses are honoured.
     */
    private boolean isTimeOver;
    private int timeLeft = duration;


    /**
     * Called from the parent's onCreate before listeners are attached and playback starts, so it
     * must assign videoView, learnMoreTextView, progressbar and timeLeftTextView. FrameLayout
     * draws children in insertion order, so the video sits at the back and the timer view, added
     * last, stays on top and clickable.
     */
    @Override
    public void createManualContentView() {

        mainContainer = this.createMainContainer();
        LinearLayout bottomContainer = this.createBottomContainer();
        videoView = this.createVideoView();
        learnMoreTextView = this.createLearnMoreView();
        learnMoreTextView = this.createLearnMoreView();
        progressbar = this.createProgressBar();

        timeLeftTextView = this.createLeftTimeView();
        // The time text is added before the progress bar, so it sits above the bar in the vertical
        // bottom strip.
        bottomContainer.addView(timeLeftTextView);
        bottomContainer.addView(progressbar);

        timerView = new RoundTimerView(this);
        timerView.setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // closeActivity only reports the close and stops the tick timer; finish is what
                // actually leaves the screen.
                closeActivity();
                FullscreenVideoActivity.this.finish();
            }
        });

        mainContainer.addView(videoView);
        mainContainer.addView(learnMoreTextView);
        mainContainer.addView(bottomContainer);
        mainContainer.addView(timerView);

        this.setContentView(mainContainer);
    }

    private FrameLayout createMainContainer() {
        FrameLayout result = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        result.setLayoutParams(params);
        result.setBackgroundResource(android.R.color.black);
        return result;
    }

    private TextView createLeftTimeView() {
        TextView result = new TextView(this);
        result.setTextColor(ContextCompat.getColor(this, android.R.color.white));
        result.setTextSize(10);
        // Initial text only; the first timer tick, scheduled with no delay, overwrites it through
        // the parent's updateTiming.
        result.setText("TIME LEFT : (0:14)");

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = Dips.dipsToIntPixels(8, this);
        result.setLayoutParams(params);
        return result;
    }

    private LinearLayout createBottomContainer() {
        LinearLayout result = new LinearLayout(this);
        result.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        result.setLayoutParams(params);

        return result;
    }

    private TextView createLearnMoreView() {
        TextView result = new TextView(this);
        result.setClickable(true);
        int padding = Dips.dipsToIntPixels(13, this);
        result.setPadding(padding, padding, padding, padding);
        result.setTextColor(ContextCompat.getColor(this, android.R.color.darker_gray));
        // A single symbol serves as the tap target; the parent's listener routes a tap to
        // clicked(false), which opens the landing page.
        result.setText("\u24D8");
        result.setTextSize(24);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        result.setLayoutParams(params);

        return result;
    }

    private VideoView createVideoView() {
        VideoView result = new VideoView(this);
        // Full width with content height, centred vertically on the black background.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        result.setLayoutParams(params);
        return result;
    }

    /**
     * Does nothing until the countdown has ended or playback has completed. Only then is the close
     * reported and the default back handling, which finishes the activity, run.
     */
    @Override
    public void onBackPressed() {
        if (isTimeOver || isCompleted) {
            this.closeActivity();
            super.onBackPressed();
        }
    }

    /**
     * Example: with timeLeft at 3000, the timer shows 3 seconds and 50 percent ((1 - 3000/6000) *
     * 100), and timeLeft then drops to 2850. The parent cancels the timer in onPause, so the
     * countdown holds while paused and continues from the same value on resume.
     */
    @Override
    public void updateTiming() {
        super.updateTiming();

        // Once timeLeft reaches zero it stays there, so every later tick lands here; the guard in
        // timeIsOver turns those repeats into no-ops.
        if (timeLeft <= 0) {
            timeIsOver();
        } else {
            timerView.setSecondsValue(timeLeft / 1000);
            int percent = (int) ((1 - (float) timeLeft / duration) * 100);
            System.out.println(percent);
            timerView.setTimerProgress(percent);
            this.timeLeft -= period;
        }
    }

    private void timeIsOver() {
        if (isTimeOver) {
            return;
        }
        isTimeOver = true;

        timerView.hideTimer();
        timerView.showCloseView();

    }

    public ProgressBar createProgressBar() {
        ProgressBar result = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // Tints the bar's progress drawable opaque yellow; SRC_IN keeps the drawable's shape and
        // replaces its colour.
        result.getProgressDrawable().setColorFilter(0xFFFFFF00, PorterDuff.Mode.SRC_IN);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 4);
        // Replaces the raw 4 pixels given to the constructor with 4 dp converted to pixels.
        params.height = Dips.dipsToIntPixels(4, this);
        params.topMargin = Dips.dipsToIntPixels(5, this);
        result.setLayoutParams(params);

        return result;
    }

}
