/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads): the targeting sent with a load.
 */
package com.google.android.gms.ads;

import android.location.Location;
import android.os.Bundle;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class AdRequest {

    public static class Builder {
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();
        private final Set<String> keywords = new LinkedHashSet<>();
        private String requestAgent;
        private Location location;

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        public Builder setRequestAgent(String requestAgent) {
            this.requestAgent = requestAgent;
            return this;
        }

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }

    private final Map<Class<?>, Bundle> networkExtras;
    private final Set<String> keywords;
    private final String requestAgent;
    private final Location location;

    /**
     * The stub AdView never reads this request, so keywords, location, agent and extras change no
     * result, unlike the SDK, which sends them with the ad request.
     */
    private AdRequest(Builder builder) {
        networkExtras = new HashMap<>(builder.networkExtras);
        keywords = new LinkedHashSet<>(builder.keywords);
        requestAgent = builder.requestAgent;
        location = builder.location;
    }
}
