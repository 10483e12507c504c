/*
 * Holds the Tracking entries found directly under a TrackingEvents element and can regroup them
 * into a map from event name to URIs.
 */
package com.calrorel.sdk.model.dto.domain.vast.component;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "TrackingEvents")
public final class TrackingEvents {

    @ElementList(entry = "Tracking", inline = true, required = false)
    private ArrayList<Tracking> trackingList;

    public ArrayList<Tracking> getTrackingList() {
        return trackingList;
    }

    public void setTrackingList(ArrayList<Tracking> trackingList) {
        this.trackingList = trackingList;
    }

    /**
     * Builds a new HashMap on each call, and entries with the same event share one list. For
     * example, start→u1, start→u2 and complete→u3 give {start=[u1, u2], complete=[u3]}. URIs keep
     * their list order within an event, duplicates and null URIs are kept, and key order is
     * unspecified.
     */
    public Map<String, ArrayList<String>> mapTracking() {
        Map<String, ArrayList<String>> map = new HashMap<>();

        // the list is optional and stays null when no Tracking entries are present
        if (trackingList == null) {
            return map;
        }

        for (Tracking tracking : trackingList) {
            if (map.containsKey(tracking.getEvent())) {
                map.get(tracking.getEvent()).add(tracking.getTrackingUri());

            } else {
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add(tracking.getTrackingUri());
                map.put(tracking.getEvent(), arrayList);
            }
        }

        return map;
    }
}
