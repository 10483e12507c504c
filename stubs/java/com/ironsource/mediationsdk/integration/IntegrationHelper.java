/*
 * Stand-in for the ironSource SDK (com.ironsource.mediationsdk.integration): integration check.
 * The stand-in needs no adapters or manifest entries, so it only logs that it is valid.
 */
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper {

    public static void validateIntegration(Activity activity) {
        Log.d("IntegrationHelper", "ironSource stand-in: integration valid");
    }
}
