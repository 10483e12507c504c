/* Stand-in for the Tappx SDK (com.tappx.sdk.android.TappxPrivacyManager): keeps the consent given. */
package com.tappx.sdk.android;

public class TappxPrivacyManager {

    private boolean consentGranted;

    public void grantPersonalInfoConsent() {
        consentGranted = true;
    }

    public void denyPersonalInfoConsent() {
        consentGranted = false;
    }
}
