package com.calrorel.sdk.model.listener.client;

import com.calrorel.sdk.model.dto.provider.enumeration.AErrorCode;

/**
 * The life cycle of one ad, as the ad managers and view managers hear it.
 */
public interface AdListener {

    void onLoaded();

    void onFailed(String message, AErrorCode errorCode);

    void onStarted();

    void onRenderFailed(AErrorCode errorCode);

    void onClicked();

    void onCompleted();

    void onClosed();
}
