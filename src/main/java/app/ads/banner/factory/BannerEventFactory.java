/*
 * Maps a network key string from the server to a new banner custom-event object. The key is
 * lower-cased and matched in a switch, and each recognised key yields a fresh instance of its
 * CustomEventBanner subclass. Two listed keys and every unlisted key throw instead of returning,
 * so the caller gets either a usable object or an exception.
 */
package app.ads.banner.factory;

import com.zenmerel.galtalin.ads.internal.adnetworks.adcolony.CustomEventBannerAdColony;
import com.zenmerel.galtalin.ads.internal.adnetworks.admob.CustomEventBannerAdmob;
import com.zenmerel.galtalin.ads.internal.adnetworks.airsdk.ssp.CustomEventBannerAirAdsSdk;
import com.zenmerel.galtalin.ads.internal.adnetworks.amazon.CustomEventBannerAmazon;
import com.zenmerel.galtalin.ads.internal.adnetworks.applovin.CustomEventBannerAppLovin;
import com.zenmerel.galtalin.ads.internal.adnetworks.facebook.CustomEventBannerFacebook;
import com.zenmerel.galtalin.ads.internal.adnetworks.fyber.CustomEventBannerFyber;
import com.zenmerel.galtalin.ads.internal.adnetworks.inmobi.CustomEventBannerInMobi;
import com.zenmerel.galtalin.ads.internal.adnetworks.ironsource.CustomEventBannerIronSource;
import com.zenmerel.galtalin.ads.internal.adnetworks.mintegral.CustomEventBannerMintegral;
import com.zenmerel.galtalin.ads.internal.adnetworks.mopub.CustomEventBannerMopub;
import com.zenmerel.galtalin.ads.internal.adnetworks.mytarget.CustomEventBannerMyTarget;
import com.zenmerel.galtalin.ads.internal.adnetworks.pangle.CustomEventBannerPangle;
import com.zenmerel.galtalin.ads.internal.adnetworks.startapp.CustomEventBannerStartApp;
import com.zenmerel.galtalin.ads.internal.adnetworks.tappx.CustomEventBannerTappx;
import com.zenmerel.galtalin.ads.internal.adnetworks.unity.CustomEventBannerUnity;
import com.zenmerel.galtalin.ads.internal.adnetworks.vungle.CustomEventBannerVungle;
import com.zenmerel.galtalin.ads.internal.banner.CustomEventBanner;

public class BannerEventFactory  {

    /**
     * Throws a plain Exception with no message for unsupported keys, so callers must catch
     * Exception. A null key throws NullPointerException at the lower-casing step, before the
     * switch. The result is never null, because every case that breaks out of the switch has
     * assigned an object.
     */
    public static CustomEventBanner createBannerEvent(String customEvent) throws Exception{
        CustomEventBanner customEventBanner = null;
        // Lower-casing makes matching case-insensitive, so a key sent in capitals or mixed case
        // still reaches its lower-case case label.
        customEvent = customEvent.toLowerCase();
        switch (customEvent) {
            case "vungle":
                customEventBanner = new CustomEventBannerVungle();
                break;
            case "admob":
                customEventBanner = new CustomEventBannerAdmob();
                break;
            case "applovin":
                customEventBanner = new CustomEventBannerAppLovin();
                break;
            case "amazon":
                customEventBanner = new CustomEventBannerAmazon();
                break;
            case "adcolony":
                customEventBanner = new CustomEventBannerAdColony();
                break;
            case "ironsrc":
                customEventBanner = new CustomEventBannerIronSource();
                break;
            case "facebook":
                customEventBanner = new CustomEventBannerFacebook();
                break;
            case "inmobi":
                customEventBanner = new CustomEventBannerInMobi();
                break;
            case "unity":
                customEventBanner = new CustomEventBannerUnity();
                break;
            case "mopub":
                customEventBanner = new CustomEventBannerMopub();
                break;
            case "startapp":
                customEventBanner = new CustomEventBannerStartApp();
                break;
            // This key is recognised but produces no banner object; it throws just as an unknown
            // key does.
            case "maio":
                throw new Exception();

            // "zenmerel" and "crosspromo" map to two different classes that share the simple name
            // CustomEventBannerAirAdsSdk.
            case "zenmerel":
                customEventBanner = new CustomEventBannerAirAdsSdk();
                break;

            case "mytarget":
                customEventBanner = new CustomEventBannerMyTarget();
                break;

            // Like the earlier throwing key: recognised, but no banner object is produced.
            case "chartboost":
                throw new Exception();

            case "fyber":
                customEventBanner=new CustomEventBannerFyber();
                break;

            case "mintegral":
                customEventBanner=new CustomEventBannerMintegral();
                break;

            case "tappx":
                customEventBanner = new CustomEventBannerTappx();
                break;

            case "pangle":
                customEventBanner = new CustomEventBannerPangle();
                break;
            case "crosspromo":
                // Fully qualified because the imported simple name already refers to the class in
                // the other package.
                customEventBanner = new com.zenmerel.galtalin.ads.internal.adnetworks.airsdk.crosspromo.CustomEventBannerAirAdsSdk();
                break;

            // Any key not matched above ends here, so supporting another network means adding a
            // case before this default.
            default:
                throw new Exception();
        }
        return customEventBanner;
    }

}
