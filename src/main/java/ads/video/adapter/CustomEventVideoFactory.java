/*
 * Maps a network name, lower-cased first, to a new video custom event for that network. Each call
 * builds a fresh instance. Any name without a case, including "fyber", ends in a plain Exception,
 * which VideoAdAdapter.createCustomEvent catches and treats as a failed network.
 */
package ads.video.adapter;

import com.zenmerel.galtalin.ads.internal.adnetworks.adcolony.CustomEventVideoAdColony;
import com.zenmerel.galtalin.ads.internal.adnetworks.admob.CustomEventVideoAdmob;
import com.zenmerel.galtalin.ads.internal.adnetworks.airsdk.ssp.CustomEventVideoAirAdsSdk;
import com.zenmerel.galtalin.ads.internal.adnetworks.applovin.CustomEventVideoAppLovin;
import com.zenmerel.galtalin.ads.internal.adnetworks.chartboost.CustomEventVideoChartboost;
import com.zenmerel.galtalin.ads.internal.adnetworks.facebook.CustomEventVideoFacebook;
import com.zenmerel.galtalin.ads.internal.adnetworks.inmobi.CustomEventVideoInMobi;
import com.zenmerel.galtalin.ads.internal.adnetworks.ironsource.CustomEventVideoIronSource;
import com.zenmerel.galtalin.ads.internal.adnetworks.maio.CustomEventVideoMaio;
import com.zenmerel.galtalin.ads.internal.adnetworks.mintegral.CustomEventVideoMintegral;
import com.zenmerel.galtalin.ads.internal.adnetworks.mopub.CustomEventVideoMopub;
import com.zenmerel.galtalin.ads.internal.adnetworks.mytarget.CustomEventVideoMyTarget;
import com.zenmerel.galtalin.ads.internal.adnetworks.pangle.CustomEventVideoPangle;
import com.zenmerel.galtalin.ads.internal.adnetworks.startapp.CustomEventVideoStartApp;
import com.zenmerel.galtalin.ads.internal.adnetworks.unity.CustomEventVideoUnity;
import com.zenmerel.galtalin.ads.internal.adnetworks.vungle.CustomEventVideoVungle;
import com.zenmerel.galtalin.ads.internal.video.CustomEventVideo;

/**
 * Converts a network name to the matching CustomEventVideo for the supported networks
 */
public class CustomEventVideoFactory {

    /**
     * Matching ignores case, so "AdMob" and "ADMOB" both become "admob" and give a
     * CustomEventVideoAdmob. A null name makes toLowerCase throw a NullPointerException, which is
     * also an Exception, so a caller catching Exception handles it the same way as an unknown
     * name.
     */
    public static CustomEventVideo create(final String nativeType) throws Exception{
        switch (nativeType.toLowerCase()) {
            case "admob":
                return new CustomEventVideoAdmob();
            case "facebook":
                return new CustomEventVideoFacebook();
            case "unity":
                return new CustomEventVideoUnity();
            case "zenmerel":
                return new CustomEventVideoAirAdsSdk();
            // "crosspromo" and "zenmerel" build different classes with the same simple name, so this
            // one is written with its full package.
            case "crosspromo":
                return new com.zenmerel.galtalin.ads.internal.adnetworks.airsdk.crosspromo.CustomEventVideoAirAdsSdk();
            case "applovin":
                return new CustomEventVideoAppLovin();
            case "inmobi":
                return new CustomEventVideoInMobi();
            case "startapp":
                return new CustomEventVideoStartApp();
            case "chartboost":
                return new CustomEventVideoChartboost();
            case "vungle":
                return new CustomEventVideoVungle();
            case "ironsrc":
                return new CustomEventVideoIronSource();
            case "adcolony":
                return new CustomEventVideoAdColony();
            case "mopub":
                return new CustomEventVideoMopub();
            case "maio":
                return new CustomEventVideoMaio();
            case "pangle":
                return new CustomEventVideoPangle();
            case "mintegral":
                return new CustomEventVideoMintegral();
            case "mytarget":
                return new CustomEventVideoMyTarget();
            // "fyber" has a case label but falls through to default, so it behaves exactly like an
            // unknown name.
            case "fyber":
            default:
                break;
        }
        // Reached only when the switch breaks, that is for "fyber" and unknown names. The
        // exception has no message, so the caller writes its own from the name.
        throw new Exception();
    }
}
