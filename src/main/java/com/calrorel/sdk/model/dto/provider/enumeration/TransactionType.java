package com.calrorel.sdk.model.dto.provider.enumeration;

/**
 * What a model asks of the provider layer. The order is relied on: PreferenceOperator reads
 * ordinal 0 as get and 1 as set, DeliveryHandler sends an ad request for ordinal 2.
 */
public enum TransactionType {
    PREF_STORAGE_GET(Provider.PREFERENCES),
    PREF_STORAGE_SET(Provider.PREFERENCES),
    REST_API_AD(Provider.REST),
    REST_API_INIT(Provider.REST),
    REST_API_TRACKING(Provider.REST);

    private final Provider provider;

    TransactionType(Provider provider) {
        this.provider = provider;
    }

    public Provider getProvider() {
        return provider;
    }

    /**
     * The provider that serves a transaction; ProviderManager reads ordinal 0 as preferences and
     * 1 as REST.
     */
    public enum Provider {
        PREFERENCES,
        REST
    }
}
