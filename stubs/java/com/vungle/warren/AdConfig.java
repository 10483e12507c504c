/* Stand-in for the Vungle SDK 6.x (com.vungle.warren.AdConfig). */
package com.vungle.warren;

public class AdConfig {

    public enum AdSize { BANNER, BANNER_SHORT, BANNER_LEADERBOARD, VUNGLE_MREC }

    /**
     * Stored only; Vungle stub never reads these.
     */
    private boolean backButtonImmediatelyEnabled;
    private boolean muted;

    public void setBackButtonImmediatelyEnabled(boolean enabled) {
        backButtonImmediatelyEnabled = enabled;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
