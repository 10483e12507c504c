/*
 * Stand-in for a device's video playback under Robolectric: a VideoView reports no length (-1)
 * while no video is prepared, as on a device, where Robolectric's own VideoView reports 0 (a video
 * player that divides by the length then fails). A length set with setDuration is kept.
 * Registered for every test in robolectric.properties.
 */
package stubs.shadows;

import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVideoView;

@Implements(VideoView.class)
public class ShadowDeviceVideoView extends ShadowVideoView {

    @Implementation
    @Override
    protected int getDuration() {
        int duration = super.getDuration();
        return duration == 0 ? -1 : duration;
    }
}
