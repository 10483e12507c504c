/*
 * Stand-in for the AdColony SDK (com.adcolony.sdk): per-request options.
 */
package com.adcolony.sdk;

public class AdColonyAdOptions {

    private AdColonyUserMetadata userMetadata;

    public AdColonyAdOptions setUserMetadata(AdColonyUserMetadata userMetadata) {
        this.userMetadata = userMetadata;
        return this;
    }
}
