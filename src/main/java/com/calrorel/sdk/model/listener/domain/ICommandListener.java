package com.calrorel.sdk.model.listener.domain;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Presents a loaded ad when the client asks to show it.
 */
public interface ICommandListener {

    void presentAdvertisement(WeakReference<Context> context);
}
