/*
 * Carries the publisher and application ids of an initialization call; the sole constructor sets
 * them together with url, and setters can change them afterwards. getTransactionType always
 * returns TransactionType.REST_API_INIT. Only the two ids carry Gson's @Expose. A Gson instance
 * configured to require @Expose therefore writes them under the names publisherId and
 * applicationId and leaves url out.
 */
package com.calrorel.sdk.model.dto.provider.mediation.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calrorel.sdk.model.dto.BaseModel;
import com.calrorel.sdk.model.dto.provider.Deliverable;
import com.calrorel.sdk.model.dto.provider.enumeration.TransactionType;

public final class InitRequestDto extends BaseModel implements Deliverable {

    @Expose
    @SerializedName("publisherId")
    private String publisherId;

    @Expose
    @SerializedName("applicationId")
    private String applicationId;

    private String url;

    public InitRequestDto(final String publisherId, final String applicationId, final String url) {
        this.publisherId = publisherId;
        this.applicationId = applicationId;
        this.url = url;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    @Override
    public TransactionType getTransactionType() {
        return TransactionType.REST_API_INIT;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
