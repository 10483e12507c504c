/*
 * Read access to playback position and duration for a playing video.
 */
package ad.video.cache;

public interface MediaProgress {

	int getCurrentPosition();

	int getDuration();
}
