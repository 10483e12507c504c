/*
 * Stand-in for the Chartboost SDK (com.chartboost.sdk.Libraries): logging levels.
 */
package com.chartboost.sdk.Libraries;

public class CBLogging {

    public enum Level {
        NONE, INTEGRATION, ALL
    }
}
