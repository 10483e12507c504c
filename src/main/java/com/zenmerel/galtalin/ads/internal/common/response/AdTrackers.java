/*
 * Groups the trackers of one response by event type, with one AdTracker per type. The impression,
 * click, bad-ad, AN_REQ and closed trackers start with empty URL lists, so their getters return an
 * object until a setter replaces it. The brand tracker starts as null and has no getter or setter
 * here.
 */
package com.zenmerel.galtalin.ads.internal.common.response;

import com.zenmerel.galtalin.ads.internal.common.AdTrackerType;

import java.util.ArrayList;

public class AdTrackers {

    private AdTracker mBrandTracker;
    /**
     * Each default gets its own new ArrayList, so two AdTrackers instances never share a default
     * URL list.
     */
    private AdTracker mImprsTracker = new AdTracker(AdTrackerType.IMPRESSION, new ArrayList<String>());
    private AdTracker mClcksTracker = new AdTracker(AdTrackerType.CLICK, new ArrayList<String>());
    private AdTracker mBadTracker = new AdTracker(AdTrackerType.BAD_AD, new ArrayList<String>());
    private AdTracker mAnReqsTracker = new AdTracker(AdTrackerType.AN_REQ, new ArrayList<String>());
    private AdTracker mClosedTracker = new AdTracker(AdTrackerType.CLOSED, new ArrayList<String>());

    public AdTracker getClosedTracker() {
        return mClosedTracker;
    }

    public void setClosedTracker(AdTracker closedTracker) {
        mClosedTracker = closedTracker;
    }

    public AdTracker getImprsTracker() {
        return mImprsTracker;
    }

    public void setImprsTracker(AdTracker imprsTracker) {
        mImprsTracker = imprsTracker;
    }

    public AdTracker getClcksTracker() {
        return mClcksTracker;
    }

    public void setClcksTracker(AdTracker clcksTracker) {
        mClcksTracker = clcksTracker;
    }

    public AdTracker getBadTracker() {
        return mBadTracker;
    }

    public void setBadTracker(AdTracker badTracker) {
        mBadTracker = badTracker;
    }

    public AdTracker getAnReqsTracker() {
        return mAnReqsTracker;
    }

    public void setAnReqsTracker(AdTracker anReqsTracker) {
        mAnReqsTracker = anReqsTracker;
    }
}
