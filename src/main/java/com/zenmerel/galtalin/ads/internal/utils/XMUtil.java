package com.zenmerel.galtalin.ads.internal.utils;

import android.content.Context;

public class XMUtil {

    /**
     * The user id handed to networks: the stored device identifier (advertising id or install id).
     */
    public static String getIdentifier(Context context) {
        return SharedPrefUtil.getDeviceIdentifier(context);
    }
}
