/*
 * Process-wide holder for the ad network list. The init parser fills it through the lazily created
 * shared instance and stores that same instance on each InitResponse.
 */
package app.ads.network.model;

import java.util.List;

import app.ads.response.NetworkEntry;

public class AdNetworkList {

    public List<NetworkEntry> adNetworks;

    public static AdNetworkList instance;

    /**
     * Creates the instance on first call while holding the class lock; later calls return the same
     * object.
     */
    public static AdNetworkList getInstance() {
        synchronized (AdNetworkList.class) {
            if (instance == null) {
                synchronized (AdNetworkList.class) {
                    instance = new AdNetworkList();
                }
            }
        }

        return instance;
    }

    public void setAdNetworks(List<NetworkEntry> adNetworks) {
        this.adNetworks = adNetworks;
    }

    public List<NetworkEntry> getAdNetworks() {
        return adNetworks;
    }

}
