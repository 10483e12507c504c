/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads.initialization): the result of
 * initialising.
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
