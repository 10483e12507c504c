/*
 * Stand-in for Google Mobile Ads' AdMob adapter (com.google.ads.mediation.admob): only its class
 * names the extras bundle of an AdRequest.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
