/*
 * Stand-in for the AdColony SDK (com.adcolony.sdk): app-wide options (user id, privacy
 * frameworks and consent strings).
 */
package com.adcolony.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Each setter here only stores its value in a map or field that nothing in this stub reads,
 * whereas the SDK applies these app options when it is configured.
 */
public class AdColonyAppOptions {

    private String userId;
    private final Map<String, Boolean> privacyRequired = new HashMap<>();
    private final Map<String, String> privacyConsent = new HashMap<>();

    public AdColonyAppOptions setUserID(String userId) {
        this.userId = userId;
        return this;
    }

    public AdColonyAppOptions setPrivacyFrameworkRequired(String framework, boolean required) {
        privacyRequired.put(framework, required);
        return this;
    }

    public AdColonyAppOptions setPrivacyConsentString(String framework, String consent) {
        privacyConsent.put(framework, consent);
        return this;
    }
}
