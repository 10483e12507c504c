/*
 * Stand-in for Facebook Audience Network (com.facebook.ads): process-wide ad settings (mediation
 * service name, test devices).
 */
package com.facebook.ads;

import android.content.Context;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public class AdSettings {

    private static String mediationService;
    private static final List<String> testDevices = new ArrayList<>();

    public AdSettings() { }

    public static void setMediationService(String service) {
        mediationService = service;
    }

    public static void addTestDevice(String deviceHash) {
        if (deviceHash != null && !testDevices.contains(deviceHash)) {
            testDevices.add(deviceHash);
        }
    }

    /** True when this device (by its Android id) was added as a test device. */
    public static boolean isTestMode(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return deviceId != null && testDevices.contains(deviceId);
    }
}
