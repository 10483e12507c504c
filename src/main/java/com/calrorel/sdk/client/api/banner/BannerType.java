/*
 * Fixed banner sizes held as width and height in dp; the single BANNER constant is 320 by 50.
 */
package com.calrorel.sdk.client.api.banner;

/**
 * Banner sizes, in dp.
 */
public enum BannerType {
    BANNER(320, 50);

    private final int width;
    private final int height;

    BannerType(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
