package com.zenmerel.galtalin.ads;

import java.io.Serializable;

/**
 * Ad size in dp; written as "WxH" with an uppercase X, the form the server sends back.
 */
public class XmAdSize implements Serializable {
    private final int width;
    private final int height;

    public XmAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    @Override
    public String toString() {
        return this.width + "X" + this.height;
    }
}
