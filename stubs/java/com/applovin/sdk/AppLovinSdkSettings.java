/*
 * Stand-in for the AppLovin SDK (com.applovin.sdk): SDK settings.
 */
package com.applovin.sdk;

public class AppLovinSdkSettings {

    private boolean verboseLogging;

    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }
}
