/*
 * Turns a network name from the ad response into a new rewarded-video custom event, one fresh
 * instance per call. The name is lowercased before matching, so a name in any letter case matches
 * its lowercase label. An unknown name ends in a thrown Exception.
 * RewardedVideoAdapter.instantiateCustomEvent calls this, catches the exception and treats it as a
 * failed network, which moves the request on to the next entry in its list.
 */
package app.rewarded;

import com.zenmerel.galtalin.ads.internal.adnetworks.adcolony.CustomEventRewardedVideoAdColony;
import com.zenmerel.galtalin.ads.internal.adnetworks.admob.CustomEventRewardedVideoAdmob;
import com.zenmerel.galtalin.ads.internal.adnetworks.airsdk.ssp.CustomEventRewardedVideoAirAdsSdk;
import com.zenmerel.galtalin.ads.internal.adnetworks.applovin.CustomEventRewardedVideoAppLovin;
import com.zenmerel.galtalin.ads.internal.adnetworks.chartboost.CustomEventRewardedVideoChartboost;
import com.zenmerel.galtalin.ads.internal.adnetworks.facebook.CustomEventRewardedVideoFacebook;
import com.zenmerel.galtalin.ads.internal.adnetworks.fyber.CustomEventRewardedVideoFyber;
import com.zenmerel.galtalin.ads.internal.adnetworks.inmobi.CustomEventRewardedVideoInMobi;
import com.zenmerel.galtalin.ads.internal.adnetworks.ironsource.CustomEventRewardedVideoIronSource;
import com.zenmerel.galtalin.ads.internal.adnetworks.maio.CustomEventRewardedVideoMaio;
import com.zenmerel.galtalin.ads.internal.adnetworks.mintegral.CustomEventRewardedVideoMintegral;
import com.zenmerel.galtalin.ads.internal.adnetworks.mopub.CustomEventRewardedVideoMopub;
import com.zenmerel.galtalin.ads.internal.adnetworks.mytarget.CustomEventRewardedVideoMyTarget;
import com.zenmerel.galtalin.ads.internal.adnetworks.pangle.CustomEventRewardedVideoPangle;
import com.zenmerel.galtalin.ads.internal.adnetworks.startapp.CustomEventRewardedVideoStartApp;
import com.zenmerel.galtalin.ads.internal.adnetworks.unity.CustomEventRewardedVideoUnity;
import com.zenmerel.galtalin.ads.internal.adnetworks.vungle.CustomEventRewardedVideoVungle;
import com.zenmerel.galtalin.ads.internal.rwdvideo.CustomEventRewardedVideo;

public class CustomEventFactory {
    /**
     * Each match builds a new object and returns it at once, so requests and adapters never share
     * an instance. A null className throws NullPointerException from toLowerCase. That is an
     * Exception too, so the adapter's catch block handles it the same way as an unmatched name.
     */
    public static CustomEventRewardedVideo createCustomEvent(String className) throws Exception {
        CustomEventRewardedVideo customEvent;
        // Labels below must be written in lowercase. The switch value is always lowercased, so a
        // label with any capital letter could never match.
        switch (className.toLowerCase()) {
            case "mytarget":
                customEvent = new CustomEventRewardedVideoMyTarget();
                return customEvent;
            case "maio":
                customEvent = new CustomEventRewardedVideoMaio();
                return customEvent;
            case "mintegral":
                customEvent = new CustomEventRewardedVideoMintegral();
                return customEvent;
            case "zenmerel": {
                customEvent = new CustomEventRewardedVideoAirAdsSdk();
                return customEvent;
            }
            case "crosspromo": {
                // This label and "zenmerel" build two different classes that share the simple name
                // CustomEventRewardedVideoAirAdsSdk. Only the one from the ssp package is
                // imported, so this one is written with its full package name.
                customEvent = new com.zenmerel.galtalin.ads.internal.adnetworks.airsdk.crosspromo.CustomEventRewardedVideoAirAdsSdk();
                return customEvent;
            }
            case "admob":
                customEvent = new CustomEventRewardedVideoAdmob();
                return customEvent;
            case "facebook":
                customEvent = new CustomEventRewardedVideoFacebook();
                return customEvent;
            case "unity":
                customEvent = new CustomEventRewardedVideoUnity();
                return customEvent;
            case "adcolony":
                customEvent = new CustomEventRewardedVideoAdColony();
                return customEvent;
            case "applovin":
                customEvent = new CustomEventRewardedVideoAppLovin();
                return customEvent;
            case "inmobi":
                customEvent = new CustomEventRewardedVideoInMobi();
                return customEvent;
            case "startapp":
                customEvent = new CustomEventRewardedVideoStartApp();
                return customEvent;
            case "chartboost":
                customEvent = new CustomEventRewardedVideoChartboost();
                return customEvent;
            case "vungle":
                customEvent = new CustomEventRewardedVideoVungle();
                return customEvent;
            case "ironsrc":
                customEvent = new CustomEventRewardedVideoIronSource();
                return customEvent;
            case "mopub":
                customEvent = new CustomEventRewardedVideoMopub();
                return customEvent;
            case "fyber":
                customEvent = new CustomEventRewardedVideoFyber();
                return customEvent;
            case "pangle":
                customEvent = new CustomEventRewardedVideoPangle();
                return customEvent;

            default:
                // The thrown Exception carries no message; the caller builds its own error text
                // from the name it passed in.
                throw new Exception();
        }
    }
}
