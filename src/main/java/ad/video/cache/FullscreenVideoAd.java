/*
 * Drives a fullscreen video ad: it joins the activity, the player (cast to VideoPlayerView), the
 * progress listener, the tracker and the zone id in AdInfo. resume starts playback and the
 * listener on the UI thread and reports the start only once, kept by the started flag. show pauses
 * playback, hide resumes it, pause2 mutes and close unmutes. setCloseable sends the end-of-view
 * numbers to the tracker, reports them to AdTracker once, kept by the reported flag, and stops the
 * listener.
 */
package ad.video.cache;

import android.content.Intent;
import android.net.Uri;

import jp.maio.sdk.android.AdFullscreenActivity;

public class FullscreenVideoAd implements AdViewController {
	/**
	 * Set on the first setCloseable call, so AdTracker.trackAdFinished fires at most once per ad.
	 */
	public boolean reported = false;
	/**
	 * Set by the first resume, so AdTracker.trackStart fires at most once even if playback is
	 * resumed again.
	 */
	public boolean started = false;
	public final AdFullscreenActivity activity;
	public final MediaProgress player;
	public final AdContract tracker;
	public final AdCallbacks listener;
	public final AdInfo info;

	public FullscreenVideoAd(
		AdFullscreenActivity activity,
		MediaProgress player,
		AdContract tracker,
		AdCallbacks listener,
		AdInfo info
	) {
		this.activity = activity;
		this.player = player;
		this.tracker = tracker;
		this.listener = listener;
		this.info = info;
	};

	public static MediaProgress getPlayer(FullscreenVideoAd ad) {
		return ad.player;
	}

	/**
	 * Returns the value it was given, not the old one.
	 */
	public static boolean setStarted(FullscreenVideoAd ad, boolean started) {
		ad.started = started;
		return started;
	}

	public static AdCallbacks getListener(FullscreenVideoAd ad) {
		return ad.listener;
	}

	public static boolean isStarted(FullscreenVideoAd ad) {
		return ad.started;
	}

	public static AdInfo getInfo(FullscreenVideoAd ad) {
		return ad.info;
	}

	@Override
	public void close() {
		final VideoPlayerView playerView = (VideoPlayerView)player;
		playerView.unmuteAudio();
	}
	@Override
	public void setViewState(final AdErrorType errType) {
		AdTracker.trackError(errType, info.zoneId);
	}

	@Override
	public void setCloseable(Boolean skipped) {
		// Integer division gives whole seconds: 12,500 ms becomes 12.
		final int mediaPosition = player.getCurrentPosition() / 1000;
		final int mediaLength = player.getDuration() / 1000;
		tracker.notifyAdFinished(
				mediaPosition,
				skipped,
				mediaLength,
				((VideoPlayerView)player).getPlayCount()
		);

		// A skipped view counts up to the current position; a full view counts the whole length,
		// e.g. position 29 and length 30 give 30.
		int viewTime = mediaPosition;
		if (! skipped) {
			viewTime = mediaLength;
		}

		// tracker.notifyAdFinished runs on every call; only the AdTracker report is held to one.
		if (! reported) {
			reported = true;
			AdTracker.trackAdFinished(viewTime, skipped, mediaLength, info.zoneId);
		}
		listener.stop();
	}

	@Override
	public void loadUrl(String url) {
		String message = "clickUrl=" + url;
		AdLog.checkDebugMode();
		// The URL opens from the base context, so FLAG_ACTIVITY_NEW_TASK is set for the new
		// activity.
		IntentHelper.openUri(activity.getBaseContext(), Uri.parse(url), Intent.FLAG_ACTIVITY_NEW_TASK);
		AdTracker.trackClick(info.zoneId);
	}

	@Override
	public void pause2() {
		final VideoPlayerView playerView = (VideoPlayerView)player;
		playerView.muteAudio();
	}

	@Override
	public void evaluate(String url) {
		AdLog.checkDebugMode();
		listener.stop();
		activity.handleUrl(url);
	}

	@Override
	public int getProgress() {
		try {
			final VideoPlayerView playerView = (VideoPlayerView) player;
			// Blocks the calling thread until the player's awaitPrepared returns or is
			// interrupted.
			playerView.awaitPrepared();
		} catch (InterruptedException e) {
			// the duration is returned even when waiting was interrupted
		}
		// The duration comes back in the player's own units (milliseconds, as setCloseable's
		// division shows), not seconds.
		return player.getDuration();
	}

	@Override
	public void resume() {
		AdLog.checkDebugMode();
		try {
			// runOnUiThread runs the task at once when called on the UI thread, so the catch below
			// only sees errors from the task in that case.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					((VideoPlayerView)getPlayer(FullscreenVideoAd.this)).start();
					getListener(FullscreenVideoAd.this).start();
					if (! isStarted(FullscreenVideoAd.this)) {
						setStarted(FullscreenVideoAd.this, true);
						AdTracker.trackStart(getInfo(FullscreenVideoAd.this).zoneId);
					}
				}
			});
		} catch (Exception e) {
			// On failure a VIDEO error is reported and the activity is closed.
			AdLog.logThrowable(e);
			AdTracker.trackError(AdErrorType.VIDEO, info.zoneId);
			activity.finish();
		}
	}

	@Override
	public void show() {
		AdLog.checkDebugMode();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((VideoPlayerView)getPlayer(FullscreenVideoAd.this)).pause();
			}
		});
	}

	@Override
	public void hide() {
		AdLog.checkDebugMode();
		// Hiding the ad restarts playback and the listener through resume.
		resume();
	}
}
