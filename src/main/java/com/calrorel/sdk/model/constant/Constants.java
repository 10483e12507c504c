/*
 * Groups fixed values used across the SDK into nested holder classes: REST endpoints and header
 * names, fully qualified layer class names, media types, preference keys and SDK identifiers.
 */
package com.calrorel.sdk.model.constant;

import com.squareup.okhttp.MediaType;

public final class Constants {

    public static class Rest {
        /**
         * Read once, when the class is initialised, from a JVM system property, falling back to a
         * built-in host. Changing the property afterwards does not alter the URIs below.
         */
        private static final String SERVER = System.getProperty("airads.server.url", "https://console.adserver.example");
        public static final String CP_MEDIA_URI = SERVER + "/air-ads-server/api/ads/get";
        public static final String SSP_MEDIA_URI = SERVER + "/air-ads-server/api/ads/network/ad";
        public static final String INIT_URI = "";

        public static final String PUB_ID_HEADER_KEY = "XAirAdsPubId-0829";
        public static final String APP_ID_HEADER_KEY = "XAirAdsAppId-1364";
    }

    public static class Layer {
        /**
         * These are the fully qualified names of the ProviderManager and DomainManager classes
         * that the layer adapters import, so renaming those classes means updating these strings.
         */
        public static final String PROVIDER_ENTRY = "com.calrorel.sdk.provider.manager.impl.ProviderManager";
        public static final String DOMAIN_ENTRY = "com.calrorel.sdk.domain.manager.impl.DomainManager";
    }

    public static class Media {
        /**
         * OkHttp media type for JSON request bodies, declaring a UTF-8 charset.
         */
        public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        public static final String ENCODING = "utf-8";
        public static final String HTML_TYPE = "text/html";
    }

    public static class Preferences {
        public static final String REQUEST_ID = "REQUEST_ID";
        public static final String DEFAULT_VALUE = "DEFAULT_VALUE";
        public static final String ANON_ID = "ANON_ID";
        public static final String A_APP_ID = "A_APP_ID";
        public static final String A_PUB_ID = "A_PUB_ID";
        public static final String A_DEVICE_ID = "A_DEVICE_ID";
        public static final String A_SUPPLIER_TOKEN = "A_SUPPLIER_TOKEN";
    }

    public static class SDK {
        public static final String SDK = "AirAdsSdk";
        public static final String TAG = "API_A";
    }


}
