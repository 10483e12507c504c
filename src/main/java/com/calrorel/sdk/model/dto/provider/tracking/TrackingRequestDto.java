/*
 * Immutable model carrying one tracking URL to the provider layer; its transaction type is always
 * REST_API_TRACKING, which TransactionType ties to the REST provider.
 */
package com.calrorel.sdk.model.dto.provider.tracking;

import com.calrorel.sdk.model.dto.BaseModel;
import com.calrorel.sdk.model.dto.provider.Trackable;
import com.calrorel.sdk.model.dto.provider.enumeration.TransactionType;

/**
 * A tracking URL to call.
 */
public class TrackingRequestDto extends BaseModel implements Trackable {
    private final String url;

    /**
     * The URL is stored as given, with no check.
     */
    public TrackingRequestDto(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public TransactionType getTransactionType() {
        return TransactionType.REST_API_TRACKING;
    }
}
