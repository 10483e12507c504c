package com.calrorel.sdk.domain.media;

import android.graphics.Bitmap;

/**
 * Hears the end of an image download: the image, or null when it failed.
 */
public interface OnImageDonwloadListener {

    void result(Bitmap bitmap);
}
