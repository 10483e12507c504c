/*
 * Serializable model of one parsed ad response: placement details, candidate ad networks, tracker
 * URL lists and the request id. AdResponseParser fills it through the setters. getNetworks sorts
 * the stored list in place by ascending priority on every call, so callers get and can change the
 * same list object rather than a copy.
 */
package app.ads.response;

import app.mediation.request.AdDetails;

import com.zenmerel.galtalin.ads.internal.common.response.AdTrackers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdResponse implements Serializable {

    public AdDetails placement      = new AdDetails();
    public List<NetworkEntry> networks     = new ArrayList<NetworkEntry>();
    public AdTrackers trackers;
    /**
     * Stays an empty string when the response carries no readable request id.
     */
    public String requestId = "";




    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public AdResponse() {
    }

    public AdDetails getPlacement() {
        return placement;
    }

    public void setPlacement(AdDetails placement) {
        this.placement = placement;
    }

    public List<NetworkEntry> getNetworks() {
        // Collections.sort is stable, so equal priorities keep insertion order; priorities 3, 1, 3
        // come back as 1, 3, 3 with the two 3s still in their original order.
        Collections.sort(networks, new Comparator<NetworkEntry>() {
            @Override
            public int compare(NetworkEntry u1, NetworkEntry u2) {
                if (u1.getPriority() < u2.getPriority())
                    return -1;
                else if (u1.getPriority() > u2.getPriority())
                    return 1;
                else
                    return 0;
            }
        });
        return networks;
    }

    public void setNetworks(List<NetworkEntry> networks) {
        this.networks = networks;
    }

    public AdTrackers getTrackers() {
        return trackers;
    }

    public void setTrackers(AdTrackers trackers) {
        this.trackers = trackers;
    }
}
