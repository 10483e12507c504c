/*
 * Mutable record of one ad network candidate from the response: network and unit ids, name, tag,
 * priority and its key/value params. AdResponseParser fills these six through setters.
 * loadTimeout, rank, retryCount and refreshSeconds have setters but no getters, so they are read
 * only through the public fields.
 */
package app.ads.response;

public class NetworkEntry {
    public int networkId;
    public int unitId;
    /**
     * Lower values sort first in AdResponse.getNetworks; they are compared as plain ints, so
     * negative values sort ahead of zero.
     */
    public int priority;
    public String name;
    public String tag;
    /**
     * Holds the aNParams pairs; null until setParams is called.
     */
    public AdNetworkUserInfo params;
    public int loadTimeout;
    public int rank;
    public int retryCount;
    public int refreshSeconds;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getNetworkId() {
        return networkId;
    }

    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public AdNetworkUserInfo getParams() {
        return params;
    }

    public void setParams(AdNetworkUserInfo params) {
        this.params = params;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setLoadTimeout(int loadTimeout) {
        this.loadTimeout = loadTimeout;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setRefreshSeconds(int refreshSeconds) {
        this.refreshSeconds = refreshSeconds;
    }
}
