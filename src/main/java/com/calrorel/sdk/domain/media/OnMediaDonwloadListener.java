package com.calrorel.sdk.domain.media;

/**
 * Hears the end of a download: null on success, else the error message.
 */
public interface OnMediaDonwloadListener {

    void result(String result);
}
