/*
 * Stand-in for the Mintegral SDK under its renamed packages (thirdparty.mediation.sdk.reward):
 * hands out the one SDK object.
 */
package thirdparty.mediation.sdk.reward;

import thirdparty.mediation.sdk.core.AdSdk;

public class SdkFactory {

    private static final AdSdk sdk = new AdSdk();

    public static AdSdk getSdk() {
        return sdk;
    }
}
