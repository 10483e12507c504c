/*
 * Built-in network adapter: it reports the SDK's network name, returns the displayer created in
 * its constructor, and leaves its prepare and loader-setup hooks empty.
 */
package app.ads.adapter;

import app.ads.AdsSdk;
import app.ads.core.fullscreen.display.FyberDisplayer;
import app.ads.fullscreen.interstitial.InterstitialAdapter;

public final class FyberAdapter extends NetworkAdapter {

    public FyberDisplayer displayer;

    public FyberAdapter() {
        // Because this is created once and never cleared, createDisplayer is never null, so
        // interstitial readiness checks pass for this adapter.
        displayer = new FyberDisplayer(this);
    }

    @Override
    public final void prepare() {

    }

    @Override
    public final String getNetworkName() {
        return AdsSdk.NETWORK_NAME;
    }

    @Override
    public final InterstitialAdapter createDisplayer() {
        return displayer;
    }

    @Override
    public final void createLoaders() {

    }
}
