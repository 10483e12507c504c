/*
 * Gson data object that pairs a network name with its list of NetworkParam entries, mapped to and
 * from JSON under the keys "aNName" and "aNParams".
 */
package com.calrorel.sdk.model.dto.client.header_bidding;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.ads.response.NetworkParam;
import java.util.List;

public class BiddingNetwork {
    @SerializedName("aNName")
    @Expose
    private String networkName;

    @SerializedName("aNParams")
    @Expose
    private List<NetworkParam> networkParams;

    public BiddingNetwork(String networkName, List<NetworkParam> networkParams) {
        this.networkName = networkName;
        this.networkParams = networkParams;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public List<NetworkParam> getNetworkParams() {
        return networkParams;
    }

    public void setNetworkParams(List<NetworkParam> networkParams) {
        this.networkParams = networkParams;
    }
}
