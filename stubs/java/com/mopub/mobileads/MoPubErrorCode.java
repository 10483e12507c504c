/* Stand-in for the MoPub SDK (com.mopub.mobileads.MoPubErrorCode). */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL(3),
    VIDEO_PLAYBACK_ERROR(12);

    private final int intCode;

    MoPubErrorCode(int intCode) {
        this.intCode = intCode;
    }

    public int getIntCode() {
        return intCode;
    }
}
