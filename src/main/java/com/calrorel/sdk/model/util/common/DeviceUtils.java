package com.calrorel.sdk.model.util.common;

import android.content.Context;

import app.util.AdvertisingIdHelper;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;

/**
 * The device identifier (advertising id, else an installation id) and its type. Blocking: call
 * off the main thread.
 */
public final class DeviceUtils {

    public static String getDeviceIdentifier(Context context) {
        return AdvertisingIdHelper.fetchDeviceIdentifier(context);
    }

    public static String getDeviceIdentifierType(Context context) {
        return SharedPrefUtil.getDeviceIdentifierType(context);
    }
}
