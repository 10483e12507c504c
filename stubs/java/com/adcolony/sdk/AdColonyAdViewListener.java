/*
 * Stand-in for the AdColony SDK (com.adcolony.sdk): banner request callbacks. A class, as
 * subclasses call super on the optional callbacks.
 */
package com.adcolony.sdk;

public abstract class AdColonyAdViewListener {

    public abstract void onRequestFilled(AdColonyAdView ad);

    public void onRequestNotFilled(AdColonyZone zone) { }

    public void onOpened(AdColonyAdView ad) { }

    public void onClosed(AdColonyAdView ad) { }

    public void onClicked(AdColonyAdView ad) { }

    public void onLeftApplication(AdColonyAdView ad) { }
}
