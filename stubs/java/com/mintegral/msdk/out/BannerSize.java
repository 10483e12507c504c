/*
 * Stand-in for the Mintegral SDK's banner size (com.mintegral.msdk.out.BannerSize). Not the real
 * SDK.
 */
package com.mintegral.msdk.out;

public class BannerSize {
    private final int type;
    private final int width;
    private final int height;

    public BannerSize(int type, int width, int height) {
        this.type = type;
        this.width = width;
        this.height = height;
    }
}
