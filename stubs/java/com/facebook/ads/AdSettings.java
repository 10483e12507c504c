/*
 * Stand-in for Facebook Audience Network (com.facebook.ads): process-wide ad settings (mediation
 * service name, test devices).
 */
package com.facebook.ads;

import android.content.Context;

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

    public static boolean isTestMode(Context context) {
        return !testDevices.isEmpty();
    }
}
