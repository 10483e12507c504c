/*
 * Wraps VideoView to play one cached creative file and report to an AdCallback. setup registers
 * the view as its own prepared, completion and error listener, then points it at the cached file
 * or reports a VIDEO error and finishes the activity. onPrepared stores the MediaPlayer, which the
 * volume and size accessors need. start and pause track play state, play count and resume
 * position, and completion reports position and duration in seconds once per start.
 */
package ad.video.cache;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.util.concurrent.CountDownLatch;

public class VideoPlayerView extends VideoView
	implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaProgress {

	/**
	 * Counted down in setup rather than onPrepared, so awaitPrepared returns once setup has run.
	 */
	public final CountDownLatch preparedLatch = new CountDownLatch(1);
	public AdInfo zone;
	public AdCreative creative;
	public AdCallback listener;
	/**
	 * Set by onPrepared and cleared by releasePlayer; methods that read it need preparation to
	 * have happened.
	 */
	public MediaPlayer player;
	/**
	 * Position in ms, taken from the constructor and updated on each pause; resumePlayback seeks
	 * to it.
	 */
	public int resumePosition;
	public int playCount;
	public Activity activity;
	/**
	 * Set by start and cleared on completion, so the playback callback fires once per start.
	 */
	public boolean tracking = false;
	public boolean playing = false;


	public VideoPlayerView(Context context, int resumePosition) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setKeepScreenOn(true);
		this.resumePosition = resumePosition;
	}

	public void setup(AdInfo zone, AdCreative _creative, AdCallback listener, Activity activity) {
		preparedLatch.countDown();
		this.zone = zone;
		this.listener = listener;
		this.activity = activity;
		creative = _creative;
		setOnPreparedListener(this);
		setOnCompletionListener(this);
		setOnErrorListener(this);
		// With no cached file for the creative's key, an error is reported and the activity
		// finishes instead of loading a path.
		if (creative.cachedFile(creative.cacheKey) == null) {
			showError();
		}
		else {
			setVideoPath(creative.cachedFile(creative.cacheKey).getPath());
		}
	}

	public void resumePlayback() {
		seekTo(resumePosition);
		start();
	}

	@Override
	public void pause() {
		super.pause();
		playing = false;
		resumePosition = getCurrentPosition();
	}

	public void muteAudio() {
		try {
			setVolumeLevel(0);
		}
		catch (Exception e) {
			listener.onError(AdErrorType.VIDEO, zone.zoneId);
			activity.finish();
		}
	}

	public void unmuteAudio() {
		try {
			setVolumeLevel(100);
		}
		catch (Exception e) {
			listener.onError(AdErrorType.VIDEO, zone.zoneId);
			activity.finish();
		}
	}

	/**
	 * Maps the level onto a log curve: volume = 1 − ln(100 − level)/ln(100). Level 100 gives 1.0,
	 * 90 gives 0.5 and 0 gives 0.0. A failure, such as a missing player, reports a VIDEO error and
	 * finishes the activity.
	 */
	public final void setVolumeLevel(int level) {
		int volumeLevel = 100 - level;
		double volume;
		try {
			volume = 1.0 - (volumeLevel > 0 ? Math.log(volumeLevel) : 0) / Math.log(100);
			player.setVolume((float) volume, (float) volume);
		}
		catch (Exception e) {
			listener.onError(AdErrorType.VIDEO, zone.zoneId);
			activity.finish();
		}
	}

	public int getPlayCount() {
		return playCount;
	}

	@Override
	public void start() {
		super.start();
		// Every start counts, including each resume after a pause.
		playCount++;
		tracking = true;
		playing = true;
	}

	public void setVideoSize(int width, int height) {
		// Fixes the surface buffer size and centers the view inside its FrameLayout parent.
		getHolder().setFixedSize(width, height);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		setLayoutParams(params);
		forceLayout();
	}

	public int getVideoWidth() {
		return player.getVideoWidth();
	}

	public int getVideoHeight() {
		return player.getVideoHeight();
	}

	public boolean isPrepared() {
		return player != null;
	}

	public void awaitPrepared() throws InterruptedException {
		preparedLatch.await();
	}

	/**
	 * Reports the error, notifies the creative id through CallbackBridge, then closes the hosting
	 * activity.
	 */
	public final void showError() {
		listener.onError(AdErrorType.VIDEO, zone.zoneId);
		CallbackBridge.notifyCreative(creative.id);
		activity.finish();
	}

	@Override
	public boolean isPlaying() {
		return playing;
	}

	public void releasePlayer() {
		player = null;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		playing = false;
		if (tracking) {
			// Position and duration are converted from ms to whole seconds, so 29800 ms becomes
			// 29.
			listener.onPlaybackState(player.getCurrentPosition() / 1000, false, player.getDuration() / 1000, this.zone.zoneId);
		}
		tracking = false;
	}

	@Override
	public boolean onError(MediaPlayer player, int what, int extra) {
		String logMessage = "what=" + what + ", extra=" + extra;
		AdLog.logThrowable(null);
		if (this.isPlaying()) {
			this.stopPlayback();
		}
		this.releasePlayer();
		this.showError();
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		this.player = player;
	}
}
