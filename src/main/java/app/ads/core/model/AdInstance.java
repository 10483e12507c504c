package app.ads.core.model;

import app.ads.mediation.units.AdUnit;

import java.util.Map;

/**
 * One network's instance inside an ad unit: the network that serves it, its status (0 = ready)
 * and the parameters handed to the network adapter when it loads.
 */
public class AdInstance {

    public final String networkName;
    public final int status;
    public final AdUnit config;
    public final Map<String, String> parameters;

    public AdInstance(String networkName, int status, AdUnit config, Map<String, String> parameters) {
        this.networkName = networkName;
        this.status = status;
        this.config = config;
        this.parameters = parameters;
    }

    public String getNetworkName() {
        return networkName;
    }

    public int getStatus() {
        return status;
    }

    public AdUnit getConfig() {
        return config;
    }
}
