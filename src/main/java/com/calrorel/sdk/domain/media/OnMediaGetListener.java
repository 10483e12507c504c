package com.calrorel.sdk.domain.media;

/**
 * Hears where a media file was stored, or why it could not be.
 */
public interface OnMediaGetListener {

    void onSuccess(String filePath);

    void OnFailure(String errorMessage);
}
