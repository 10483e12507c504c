/*
 * Stand-in for the ironSource SDK (com.ironsource.mediationsdk): a banner size in dp.
 */
package com.ironsource.mediationsdk;

public class ISBannerSize {

    private final int width;
    private final int height;

    public ISBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
