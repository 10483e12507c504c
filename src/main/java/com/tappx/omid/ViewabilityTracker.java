package com.tappx.omid;

import android.view.View;

/**
 * Reports what an ad's viewer sees: start, impression, stop, and views drawn over the ad.
 */
public interface ViewabilityTracker {
    void start();

    void markImpressed();

    void markStopped();

    void addObstruction(View obstruction, ObstructionType obstructionType);
}
