/*
 * Interstitial settings that the init parser builds from the interstitialInfo block.
 */
package app.ads.network.model;

public class InterstitialConfig {

    public void validateLoadTimeout(Integer loadTimeoutTime) {
        if(loadTimeoutTime <=2)
            loadTimeoutTime =2;

    }
}
