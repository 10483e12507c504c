package com.calrorel.sdk.domain.media;

import android.graphics.Bitmap;

/**
 * Hears a downloaded image, or why it could not be had.
 */
public interface OnImageGetListener {

    void onSuccess(Bitmap bitmap);

    void OnFailure(String errorMessage);
}
