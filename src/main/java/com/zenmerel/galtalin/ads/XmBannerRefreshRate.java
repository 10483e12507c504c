package com.zenmerel.galtalin.ads;

/**
 * Banner refresh interval in seconds that an app may ask for (the SDK keeps it within 15..60).
 */
public enum XmBannerRefreshRate {
    REFRESH_15_SECONDS(15),
    REFRESH_30_SECONDS(30),
    REFRESH_45_SECONDS(45),
    REFRESH_60_SECONDS(60);

    private final int value;

    XmBannerRefreshRate(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
