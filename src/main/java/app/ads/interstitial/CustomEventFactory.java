/*
 * Maps a network name from the ad response to a new interstitial custom event, matching the name
 * without regard to case. Each successful call returns a fresh instance, so no state is shared
 * between adapters. Any name without a returning case ends in a plain Exception, which
 * InterstitialAdapter.createCustomEvent catches and turns into a failure that moves the waterfall
 * on to the next network.
 */
package app.ads.interstitial;

import com.zenmerel.galtalin.ads.internal.adnetworks.admob.CustomEventInterstitialAdmob;
import com.zenmerel.galtalin.ads.internal.adnetworks.airsdk.ssp.CustomEventInterstitialAirAdsSdk;
import com.zenmerel.galtalin.ads.internal.adnetworks.amazon.CustomEventInterstitialAmazon;
import com.zenmerel.galtalin.ads.internal.adnetworks.applovin.CustomEventInterstitialAppLovin;
import com.zenmerel.galtalin.ads.internal.adnetworks.chartboost.CustomEventInterstitialChartboost;
import com.zenmerel.galtalin.ads.internal.adnetworks.facebook.CustomEventInterstitialFacebook;
import com.zenmerel.galtalin.ads.internal.adnetworks.fyber.CustomEventInterstitialFyber;
import com.zenmerel.galtalin.ads.internal.adnetworks.inmobi.CustomEventInterstitialInMobi;
import com.zenmerel.galtalin.ads.internal.adnetworks.ironsource.CustomEventInterstitialIronSource;
import com.zenmerel.galtalin.ads.internal.adnetworks.mintegral.CustomEventInterstitialMintegral;
import com.zenmerel.galtalin.ads.internal.adnetworks.mopub.CustomEventInterstitialMopub;
import com.zenmerel.galtalin.ads.internal.adnetworks.mytarget.CustomEventInterstitialMyTarget;
import com.zenmerel.galtalin.ads.internal.adnetworks.pangle.CustomEventInterstitialPangle;
import com.zenmerel.galtalin.ads.internal.adnetworks.startapp.CustomEventInterstitialStartApp;
import com.zenmerel.galtalin.ads.internal.adnetworks.tappx.CustomEventInterstitialTappx;
import com.zenmerel.galtalin.ads.internal.interstitial.CustomEventInterstitial;

// A simple factory class for creating new instances of custom events.
public class CustomEventFactory {

    // If |methodName| names a known ad network, a new custom event for it is returned.
    // Otherwise an Exception is thrown.
    public static CustomEventInterstitial createCustomEvent(String methodName) throws Exception {
        // Lowercasing first lets "AdMob", "ADMOB" and "admob" all reach the same case; a null name
        // throws NullPointerException here, which is still caught by callers that catch Exception.
        switch (methodName.toLowerCase()) {
            case "admob":
                return new CustomEventInterstitialAdmob();
            // These names are recognized but produce the same Exception as the default branch, so
            // to the caller they behave exactly like an unknown name.
            case "adcolony":
                throw new Exception();
            case "zenmerel":
                return new CustomEventInterstitialAirAdsSdk();
            // The fully qualified name is needed because the imported class with the same simple
            // name comes from the airsdk.ssp package, which "zenmerel" uses.
            case "crosspromo":
                return new com.zenmerel.galtalin.ads.internal.adnetworks.airsdk.crosspromo.CustomEventInterstitialAirAdsSdk();
            case "vungle":
                throw new Exception();
            case "fyber":
                return new CustomEventInterstitialFyber();
            case "unity":
                throw new Exception();
            case "applovin":
                return new CustomEventInterstitialAppLovin();
            case "mopub":
                return new CustomEventInterstitialMopub();
            case "chartboost":
                return new CustomEventInterstitialChartboost();
            case "facebook":
                return new CustomEventInterstitialFacebook();
            case "startapp":
                return new CustomEventInterstitialStartApp();
            case "inmobi":
                return new CustomEventInterstitialInMobi();
            case "mintegral":
                return new CustomEventInterstitialMintegral();
            case "maio":
                throw new Exception();
            case "amazon":
                return new CustomEventInterstitialAmazon();
            // The key is the short form "ironsrc"; a response naming "ironsource" falls through to
            // the default branch and throws.
            case "ironsrc":
                return new CustomEventInterstitialIronSource();
            case "mytarget":
                return new CustomEventInterstitialMyTarget();
            case "pangle":
                return new CustomEventInterstitialPangle();
            case "tappx":
                return new CustomEventInterstitialTappx();
            default:
                throw new Exception();
        }
    }

}
