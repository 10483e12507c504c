/*
 * Stand-in for the IAB Open Measurement SDK as bundled in the Tappx SDK
 * (com.iab.omid.library.tappx): the events of a session: loaded and impression; it counts them. Only what com.tappx.omid.OmidAdSessionTracker calls.
 */
package com.iab.omid.library.tappx.adsession;

import com.iab.omid.library.tappx.adsession.media.VastProperties;

public final class AdEvents {
    public final AdSession adSession;
    public boolean loaded;
    public VastProperties vastProperties;
    public int impressions;

    private AdEvents(AdSession adSession) {
        this.adSession = adSession;
    }

    public static AdEvents createAdEvents(AdSession adSession) {
        return new AdEvents(adSession);
    }

    /** The ad has loaded. */
    public void b() {
        loaded = true;
    }

    public void loaded(VastProperties vastProperties) {
        this.loaded = true;
        this.vastProperties = vastProperties;
    }

    /** An impression occurred. */
    public void a() {
        impressions++;
    }
}
