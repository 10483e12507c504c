/*
 * Pairs one tracker type with its list of URLs. The list is stored exactly as passed in, so later
 * changes to it show through getTrackerUrls.
 */
package com.zenmerel.galtalin.ads.internal.common.response;

import com.zenmerel.galtalin.ads.internal.common.AdTrackerType;

import java.util.List;

public class AdTracker {

    private AdTrackerType mTrackerType;
    private List<String> mTrackerUrls;

    public AdTracker(AdTrackerType adTrackerType, List<String> trackerUrls) {
        mTrackerType = adTrackerType;
        mTrackerUrls = trackerUrls;
    }

    public AdTrackerType getTrackerType() {
        return mTrackerType;
    }

    public List<String> getTrackerUrls() {
        return mTrackerUrls;
    }
}
