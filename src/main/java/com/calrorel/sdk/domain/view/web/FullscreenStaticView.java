/*
 * Adds a round countdown and a close control to the base fullscreen static ad view. setup
 * overrides the base hook: it places a close button that triggers the activity's back handling,
 * fires impression tracking and reports the start. resume starts a java.util.Timer that posts
 * updateTiming to the UI thread every tickTime ms, and pause cancels it. timeLeft survives between
 * the two, so a paused countdown picks up where it stopped. When timeLeft reaches zero, the timer
 * is cancelled, the close view is shown and the OnTimerFinish callback fires.
 */
package com.calrorel.sdk.domain.view.web;

import android.app.Activity;
import android.view.View;

import com.calrorel.sdk.domain.media.OnTimerFinish;
import com.calrorel.sdk.domain.tracking.TrackingManager;
import com.calrorel.sdk.domain.view.AbstractViewManager;
import com.calrorel.sdk.domain.view.BaseFullscreenStaticView;
import com.calrorel.sdk.domain.view.RoundTimerView;
import com.calrorel.sdk.model.dto.domain.vto.impl.component.WebPageVto;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class FullscreenStaticView extends BaseFullscreenStaticView implements FullscreenViewLifecycle {

    private RoundTimerView timerView;
    private Timer timer;

    /**
     * All three values are in milliseconds: duration is the full countdown used for progress, and
     * timeLeft is what remains, dropping by tickTime on each tick.
     */
    private int duration = 5000;
    private int tickTime = 250;
    private int timeLeft = 5000;

    private OnTimerFinish onTimerFinish;

    public FullscreenStaticView(FullscreenImageActivity context, WebPageVto webVto, AbstractViewManager viewManager, OnTimerFinish onTimerFinish) {
        super(context, webVto, viewManager);
        this.onTimerFinish = onTimerFinish;
    }

    @Override
    public void setup(final Activity context, WebPageVto webVto) {
        super.setup(context, webVto);

        // Keeps only a weak reference to the activity; the timer task reads it through
        // context.get() to post work to the UI thread.
        this.context = new WeakReference<>(context);

        timerView = new RoundTimerView(context);
        // The close view shows and the timer stays hidden until resume calls startTimer, which
        // makes the timer visible.
        timerView.hideTimer();
        timerView.showCloseView();
        timerView.setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("***: CLOSED");
                context.onBackPressed();

            }
        });

        mainContainer.addView(timerView);
        TrackingManager.getInstance().simpleTrack(this.context, webPageVto.getImpressionTrackingUrls());
        viewManager.onStarted();
    }

    /**
     * Cancels any running timer first, so repeated resume calls never leave two timers ticking;
     * when no time is left, the timer view is still made visible but no timer is scheduled.
     */
    private void startTimer() {
        closeTimer();
        timerView.setTimerVisibility(View.VISIBLE);

        if (timeLeft > 0) {
            timer = new Timer();
            // Runs at once with no delay and then every tickTime ms on the Timer's background
            // thread, and posts updateTiming to the activity's main thread because views may only
            // be changed there.
            timer.schedule(new TimerTask() {
                               @Override
                               public void run() {
                                   ((Activity) context.get()).runOnUiThread(new Runnable() {
                                       @Override
                                       public void run() {
                                           updateTiming();
                                       }
                                   });
                               }
                           },
                    0, tickTime);
        }
    }

    /**
     * Each tick shows the remaining whole seconds and the percent elapsed, then subtracts one
     * tick. With duration 5000 and tickTime 250, timeLeft 5000 shows 5 and 0%, and 2500 shows 2
     * and 50%. After twenty ticks timeLeft is 0, so the next tick calls timeIsOver and leaves
     * timeLeft at -250; a later resume then schedules nothing.
     */
    private void updateTiming() {
        if (timeLeft <= 0) {
            timeIsOver();
        }
        timerView.setSecondsValue(timeLeft / 1000);
        int progress = (int) (100 * (1 - (float) timeLeft / (float) duration));
        timerView.setTimerProgress(progress);
        timeLeft -= tickTime;
    }

    /**
     * Stops the timer and swaps the countdown for the close view before telling the activity
     * through OnTimerFinish.
     */
    private void timeIsOver() {
        closeTimer();
        timerView.hideTimer();
        timerView.showCloseView();
        onTimerFinish.onTimerFinish();
    }

    @Override
    public void pause() {
        closeTimer();
    }

    @Override
    public void resume() {
        startTimer();

    }

    /**
     * Does nothing when no timer is running, and nulling the field lets pause and startTimer be
     * called in any order.
     */
    private void closeTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

}
