/*
 * Stand-in for the IAB Open Measurement SDK as bundled in the Tappx SDK
 * (com.iab.omid.library.tappx): one measured ad session; it records what it is told. Only what com.tappx.omid.OmidAdSessionTracker calls.
 */
package com.iab.omid.library.tappx.adsession;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class AdSession {
    public final AdSessionConfiguration configuration;
    public final AdSessionContext context;
    public final List<View> obstructions = new ArrayList<View>();
    public View adView;
    public boolean started;
    public boolean finished;

    private AdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        this.configuration = configuration;
        this.context = context;
    }

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        return new AdSession(configuration, context);
    }

    public void registerAdView(View view) {
        this.adView = view;
    }

    public void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String reason) {
        obstructions.add(view);
    }

    /** Starts the session. */
    public void b() {
        started = true;
    }

    /** Finishes the session. */
    public void a() {
        finished = true;
    }
}
