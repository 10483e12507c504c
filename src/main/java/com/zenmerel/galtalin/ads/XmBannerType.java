/*
 * Fixed banner sizes in dp; the only entry, BANNER, is 320 wide and 50 high.
 */
package com.zenmerel.galtalin.ads;

/**
 * Banner sizes in dp.
 */
public enum XmBannerType {
    BANNER(320, 50);

    private final int width;
    private final int height;

    XmBannerType(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }
}
