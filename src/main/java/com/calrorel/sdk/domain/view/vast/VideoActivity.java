/*
 * Base activity for fullscreen video ads. It reads a VideoVto from the launching intent, plays its
 * video file, and reports start, click, completion and close to the shared view manager while
 * sending impression and click tracking events. Subclasses build the layout in
 * createManualContentView and may extend updateTiming, which a 150 ms Timer calls on the UI thread
 * to refresh the time-left text and progress bar. Pausing saves the playback position and stops
 * the timer; resuming or returning from the landing page restarts both at that position, and
 * completion shows an end screen built from the same VTO.
 */
package com.calrorel.sdk.domain.view.vast;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calrorel.sdk.domain.tracking.TrackingEventType;
import com.calrorel.sdk.domain.tracking.TrackingManager;
import com.calrorel.sdk.domain.tracking.TrackingManager.TrackingSource;
import com.calrorel.sdk.domain.view.BasicVideoAdActivity;
import com.calrorel.sdk.domain.view.VideoEndFullscreenStaticView;
import com.calrorel.sdk.model.dto.domain.vto.impl.VideoVto;
import com.calrorel.sdk.model.dto.domain.vto.impl.component.WebPageVto;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public abstract class VideoActivity extends BasicVideoAdActivity {
    /**
     * Request code for the landing-page intent; onActivityResult matches it to resume playback.
     */
    private final int RESULT_CODE = 777;

    /**
     * Tick interval of the UI timer in milliseconds; subclasses also use it to step their own
     * countdowns.
     */
    public int period = 150;
    /**
     * Set on playback completion; it stops onResume from restarting the video.
     */
    public boolean isCompleted;
    private VideoVto videoVto;
    private String videoPath;
    private String landindPageUrl;

    public VideoView videoView;
    public FrameLayout mainContainer;
    public TextView timeLeftTextView;
    public ProgressBar progressbar;
    public Timer timer;
    /**
     * Playback position in milliseconds saved in onPause; it stays zero until the first pause,
     * which videoStarted relies on.
     */
    private int videoCurrentPosition;
    public TextView learnMoreTextView;

    private boolean isStartedSended;


    /**
     * Order matters here. The no-title feature must be requested before any content view is set,
     * and the VTO must be read before orientation is chosen from it. The views must also exist
     * before listeners are attached and playback begins.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.prepareComponents();

        // An orientation value of 0 selects landscape; any other value selects portrait.
        this.setRequestedOrientation(videoVto.getScreenOrientation() == 0 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        this.createManualContentView();
        this.addListeners();


        this.show();
        TrackingManager.getInstance().simpleTrack(new WeakReference<Context>(this), videoVto, TrackingSource.TRACKING_EVENTS, TrackingEventType.IMPRESSION);
        TrackingManager.getInstance().simpleTrack(new WeakReference<Context>(this), videoVto, TrackingSource.TRACKING_EVENTS, TrackingEventType.AE_IMPRESSION);
    }

    abstract public void createManualContentView();

    private void prepareComponents() {
        // Requires the intent to carry a VideoVto under the key VTO; without extras this line
        // fails.
        this.videoVto = (VideoVto) this.getIntent().getExtras().get("VTO");
        this.videoPath = videoVto.getVideoFilePath();
        this.landindPageUrl = videoVto.getTargetUri();
    }

    private void show() {

        videoView.setVideoPath(this.videoPath);

        videoView.start();

        // Below API 17 there is no rendering-start info event to listen for, so the start is
        // reported as soon as playback is requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            videoStarted();
        }

        // Cancelling first keeps at most one timer running when show is called again from onResume
        // or onActivityResult. A cancelled java.util.Timer cannot be reused, so a new one is
        // created each time.
        this.closeTimer();

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer runs on its own thread, and views may only be touched on the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateTiming();
                    }
                });
            }
        }, 0, period);

    }

    private void videoStarted() {
        // Reports a start only while no later position has been saved, so resuming after a pause
        // does not report it again.
        if (videoCurrentPosition == 0) {
            System.out.println("***: STARTED");
            BasicVideoAdActivity.getViewManager().onStarted();
            isStartedSended = true;
        }
    }

    public void updateTiming() {

        // Example: a 30000 ms video at position 12000 gives 18000 ms left, shown as (0:18), and
        // progress 40.
        int timeLeftMillisecconds = videoView.getDuration() - videoView.getCurrentPosition();
        int progress = videoView.getCurrentPosition() * 100 / videoView.getDuration();

        // Once playback is at or past the end, further ticks are stopped.
        if (progress >= 100) {
            this.closeTimer();
        }

        timeLeftTextView.setText("TIME LEFT : " + toStringTimeFormat(timeLeftMillisecconds));

        progressbar.setProgress(progress);
    }

    /**
     * Example: 75000 ms gives 75 s, that is 1 minute and 15 seconds, returned as (1:15). Seconds
     * under 10 get a leading zero, as in (0:07).
     */
    private String toStringTimeFormat(int timeLeftMillisecconds) {
        int totalSec = timeLeftMillisecconds / 1000;
        int sec = totalSec % 60;
        int min = totalSec / 60;

        return "(" + min + ":" + (sec < 10 ? "0" + sec : sec) + ")";
    }

    private void addListeners() {
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoCompleted();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    // Returning true marks the rendering-start event as handled; all other info
                    // events are left to default handling.
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        videoStarted();
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }

        learnMoreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked(false);
            }
        });

        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked();
            }
        });

    }

    private void clicked() {
        clicked(true);
    }

    /**
     * The info view and the video both reach this with the same effect: the view manager is told,
     * CLICK and AE_CLICK tracking is sent, then the landing page opens.
     */
    public void clicked(boolean fromVideoClcik) {
        System.out.println("***: CLICKED");
        BasicVideoAdActivity.getViewManager().onClicked();
        TrackingManager.getInstance().simpleTrack(new WeakReference<Context>(this), videoVto, TrackingSource.TRACKING_EVENTS, TrackingEventType.CLICK);
        TrackingManager.getInstance().simpleTrack(new WeakReference<Context>(this), videoVto, TrackingSource.TRACKING_EVENTS, TrackingEventType.AE_CLICK);
        openLandingPage();
    }

    private void videoCompleted() {
        // isCompleted lets onResume skip restarting playback, and subclasses read it when deciding
        // whether to allow closing.
        isCompleted = true;
        System.out.println("***: COMPLETED");
        BasicVideoAdActivity.getViewManager().onCompleted();
        this.closeTimer();
        showEndScreen();


    }

    private void showEndScreen() {
        new VideoEndFullscreenStaticView(this, prepareWebPageVto(), BasicVideoAdActivity.getViewManager());


    }

    @NonNull
    private WebPageVto prepareWebPageVto() {

        WebPageVto result = new WebPageVto();
        result.setTargetUrl(videoVto.getTargetUri());
        result.setContent(videoVto.getEndScreenContent());
        result.setImpressionTrackingUrls(videoVto.getImpressionUris());
        result.setAdFormat(videoVto.getAdFormat());
        result.setScreenOrientation(videoVto.getScreenOrientation());

        ArrayList<String> clickUrls = new ArrayList<>();
        // Click URLs from the CLICK entry come first, then those from AE_CLICK, and either may be
        // missing. The stored lists must be ArrayLists for these casts to succeed.
        ArrayList<String> clickAeUrls = (ArrayList<String>) videoVto.getTrckEvents().get(TrackingEventType.CLICK.getName());
        if (clickAeUrls != null) {
            clickUrls.addAll(clickAeUrls);
        }

        ArrayList<String> clickAe = (ArrayList<String>) videoVto.getTrckEvents().get(TrackingEventType.AE_CLICK.getName());
        if (clickAe != null) {
            clickUrls.addAll(clickAe);
        }
        result.setClickTrackingUrls(clickUrls);
        result.setAdSourceType(videoVto.getAdSourceType());

        return result;
    }


    private void openLandingPage() {
        // Without a target URI, a click is only reported and tracked, and playback continues.
        if (this.landindPageUrl == null) {
            return;
        }
        String url = this.landindPageUrl;
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        // Started for a result so that returning from the page reaches onActivityResult, which
        // restarts playback at the saved position.
        startActivityForResult(i, RESULT_CODE);
    }

    @Override
    public void onPause() {
        // Pausing before reading the position fixes the exact point playback resumes from.
        videoView.pause();
        this.videoCurrentPosition = videoView.getCurrentPosition();

        super.onPause();

        this.closeTimer();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Unless the video has completed, this restarts playback and the timer, then seeks back
        // to where onPause left off.
        if (!isCompleted) {
            this.show();
            videoView.seekTo(this.videoCurrentPosition);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RESULT_CODE) {
            // onResume also runs on return and calls show; since show cancels any running timer
            // first, only one timer remains.
            this.show();
            videoView.seekTo(this.videoCurrentPosition);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only reports the close and stops ticks; callers must finish the activity themselves.
     */
    public void closeActivity() {
        System.out.println("***: CLOSED");
        BasicVideoAdActivity.getViewManager().onClosed();
        this.closeTimer();
    }

    private void closeTimer() {
        if (timer != null) {
            timer.cancel();
            // Cleared so that repeated calls do nothing.
            this.timer = null;
        }
    }

}
