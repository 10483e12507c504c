/*
 * Receives the outcome of an ad request and passes it to the ad manager on the Android main
 * thread. onSuccess stores the AdResponseDto, then calls processAdvertisement with this listener,
 * so the manager reads the response through getResponseDto. onError forwards the message and error
 * code to onFailed, and destroy clears the stored response.
 */
package com.calrorel.sdk.model.listener.domain.impl;

import android.os.Handler;
import android.os.Looper;

import com.calrorel.sdk.model.dto.provider.enumeration.AErrorCode;
import com.calrorel.sdk.model.dto.provider.mediation.response.AdResponseDto;
import com.calrorel.sdk.model.listener.client.AdListener;
import com.calrorel.sdk.model.manager.advertisement.AbstractAdManager;

public class AdTransactionListener extends AbstractListener<AdResponseDto, String, AErrorCode> {
    private AdResponseDto responseDto;

    public AdTransactionListener(AbstractAdManager manager) {
        super(manager);
    }

    @Override
    public void destroy() {
        // After this call, getResponseDto returns null until the next successful callback runs.
        responseDto = null;
    }

    public AdResponseDto getResponseDto() {
        return responseDto;
    }

    @Override
    public AdListener getAdListener() {
        // The ad manager itself serves as the client AdListener.
        return getAdManager();
    }

    @Override
    public void onSuccess(final AdResponseDto dto) {
        /**
         * Handler Main Looper, used for the posting back a runnable can manipulate the UI.
         */
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Stored before processAdvertisement runs, so getResponseDto returns this response
                // during that call; a later success overwrites it.
                responseDto = dto;
                getAdManager().processAdvertisement(AdTransactionListener.this);
            }
        });
    }

    @Override
    public void onError(final AErrorCode errorCode, final String message) {
        /**
         * Handler Main Looper, used for the posting back a runnable can manipulate the UI.
         */
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                getAdManager().onFailed(message, errorCode);
            }
        });
    }
}
