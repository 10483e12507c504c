/* Stand-in for the MoPub SDK (com.mopub.common.MoPub): the members GaltaLin's MoPub adapters call. */
package com.mopub.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mopub.common.privacy.PersonalInfoManager;

public class MoPub {

    public enum LocationAwareness { NORMAL, TRUNCATED, DISABLED }

    private static PersonalInfoManager personalInfoManager;
    private static LocationAwareness locationAwareness = LocationAwareness.NORMAL;

    /** Initialisation always succeeds; the listener, if any, hears it on the main thread. */
    public static void initializeSdk(Context context, SdkConfiguration configuration,
                                     final SdkInitializationListener listener) {
        if (personalInfoManager == null) {
            personalInfoManager = new PersonalInfoManager();
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onInitializationFinished);
        }
    }

    /** Null until the SDK has been initialised. */
    public static PersonalInfoManager getPersonalInformationManager() {
        return personalInfoManager;
    }

    public static void setLocationAwareness(LocationAwareness awareness) {
        locationAwareness = awareness;
    }

    public static void onPause(Activity activity) { }

    public static void onResume(Activity activity) { }

    public static void onDestroy(Activity activity) { }
}
