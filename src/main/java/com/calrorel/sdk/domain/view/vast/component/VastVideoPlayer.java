/*
 * A VideoView that plays a video and, when playback ends, resets the MediaPlayer, binds it to the
 * view's surface again and calls each registered completion listener in the order they were added.
 * Callers register listeners with addVideoCompletedListener and start playback with play. Every
 * constructor runs init, so all three ways of building the view wire the same completion and error
 * callbacks.
 */
package com.calrorel.sdk.domain.view.vast.component;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.MediaController;
import android.widget.VideoView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VastVideoPlayer extends VideoView implements Serializable {

    /**
     * Holds the listeners called on completion, in the order they were added.
     */
    private final List<IOnVideoCompletedListener> mOnVideoCompletedListeners = new ArrayList<>(1);

    public VastVideoPlayer(Context context) {
        super(context);
        init();
    }

    public VastVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VastVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        MediaController mc = new MediaController(getContext());
        mc.setAnchorView(this);

        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                // reset returns the player to its idle state, and the display is set again on this
                // view's SurfaceHolder so the surface stays attached to the player.
                mp.reset();
                mp.setDisplay(getHolder());

                // Notify every registered listener that playback has completed.
                for (IOnVideoCompletedListener onVideoCompletedListener : mOnVideoCompletedListeners)
                {
                    onVideoCompletedListener.onVideoCompleted();
                }
            }
        });

        super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                // Report every error as handled.
                 return true;
            }
        });
    }

    public void play() {
        start();
    }

    /**
     * Listeners build up over time: the same listener added twice is called twice, and there is no
     * way to remove one.
     */
    public void addVideoCompletedListener(IOnVideoCompletedListener onVideoCompletedListener) {
        mOnVideoCompletedListeners.add(onVideoCompletedListener);
    }
}
