/*
 * Adapts MoPub interstitial ads to the CustomEventInterstitial contract. loadInterstitial reads
 * the ad unit id from the server extras, initializes the MoPub SDK with it, and applies the GDPR
 * consent stored in shared preferences. It then creates and loads a MoPubInterstitial. The inner
 * InterstitialAdListener forwards that ad's events to the listener saved at load time.
 * showInterstitial displays the ad only once MoPub reports it ready, and it expects
 * loadInterstitial to have created the interstitial. onInvalidate detaches the listener and
 * destroys the ad.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.mopub;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.interstitial.CustomEventInterstitial;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.Map;

public final class CustomEventInterstitialMopub extends CustomEventInterstitial {


  public MoPubInterstitial interstitial;
  public final String logTag = CustomEventInterstitialMopub.class.getSimpleName();
  /**
   * Static, so the consent read by the latest load is shared by every instance of this class.
   */
  public static boolean gdprAccepted;
  public Activity activity;
  public Context context;
  public CustomEventInterstitial.CustomEventInterstitialListener interstitialListener;

  @ProguardTarget
  @Override
  public void loadInterstitial(Context context,
                               CustomEventInterstitialListener customEventInterstitialListener,
                               Map<String, Object> localExtras,
                               Map<String, String> serverExtras,
                               XmAdSettings xmAdSettings) {
    this.context = context;
    interstitialListener = customEventInterstitialListener;

    // Without the interstitial_adunit_id key nothing is initialized, and the failure is reported
    // at once as NETWORK_NO_FILL.
    if (hasAdUnitId(serverExtras)) {
      // Kept only in a local variable; later steps reach the ad through the interstitial field.
      String adUnitId = serverExtras.get("interstitial_adunit_id");
      // The context must be an Activity, both for this cast and for constructing the
      // MoPubInterstitial.
      activity = (Activity)context;

      SharedPrefUtil.getGDPRCountryStatus(this.context).booleanValue();
      // The stored value decides below whether MoPub is told to grant or to revoke consent.
      gdprAccepted = SharedPrefUtil.getWasGDPRAcceptedStatus(this.context);


      SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(adUnitId).build();
      MoPub.initializeSdk(activity, sdkConfiguration, null);

      final PersonalInfoManager personalInformationManager = MoPub.getPersonalInformationManager();
      // Consent is applied only when MoPub returns a manager; otherwise the stored choice is not
      // passed on.
      if (personalInformationManager != null) {
        if (gdprAccepted) {
          personalInformationManager.grantConsent();
        }else {
          personalInformationManager.revokeConsent();
        }
      }

      interstitial = new MoPubInterstitial(activity, adUnitId);
      // The listener is attached before load so that no callback from the request is missed.
      interstitial.setInterstitialAdListener(new CustomEventInterstitialMopub.InterstitialAdListener());

      // Only NoClassDefFoundError is caught, which is the error raised when MoPub classes are
      // unavailable at runtime; it is reported as NETWORK_NO_FILL, and any other exception
      // propagates to the caller.
      try {
        interstitial.load();
      } catch (NoClassDefFoundError e) {
        interstitialListener.onInterstitialFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
      }

    } else {
      interstitialListener.onInterstitialFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
    }
  }

  @Override
  public void showInterstitial() {
    // Showing before MoPub has signalled readiness only writes a log line, and no listener event
    // fires.
    if (interstitial.isReady()) {

      interstitial.show();
    } else {
      Log.e(
          logTag,
          "Tried to show a Mopub interstitial ad before it finished loading. Please try again.");
    }
  }

  // Detaches the listener and destroys the interstitial.
  @Override
  public void onInvalidate() {
    // Clearing the listener first keeps late MoPub callbacks from reaching this adapter after
    // destroy.
    if(interstitial != null){
      interstitial.setInterstitialAdListener(null);
      interstitial.destroy();
    }
  }

  /**
   * Checks only that the key is present, so a null or empty value passes and is used as the ad
   * unit id.
   */
  public final boolean hasAdUnitId(Map<String, String> serverExtras) {
    return serverExtras.containsKey("interstitial_adunit_id");
  }

  public class InterstitialAdListener implements MoPubInterstitial.InterstitialAdListener {

    /**
     * Loading only notifies the mediation layer; the ad is displayed later through
     * showInterstitial.
     */
    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
      Log.d(logTag, "Mopub interstitial ad loaded successfully.");
      if (getInterstitialListener() != null) {
        getInterstitialListener().onInterstitialLoaded(logTag);
      }
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
      Log.e(logTag, "Mopub interstitial ad failed to load.");

      // The parameter shadows the field, so this destroys the instance MoPub passes in. The reason
      // string joins the log tag, MoPub's integer code and the code's name with "::" between them.
      if (interstitial != null) {
        interstitial.destroy();
      }

      if (getInterstitialListener() != null) {
        getInterstitialListener().onInterstitialFailedToLoad(logTag + "::" + errorCode.getIntCode() + "::" + errorCode.toString(),
                                                             XmErrorCode.NETWORK_NO_FILL);
      }
    }

    /**
     * Shown, clicked and dismissed events are forwarded with the bare log tag as their source.
     */
    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
      Log.d(logTag, "Showing Mopub interstitial ad.");
      if (getInterstitialListener() != null) {
        getInterstitialListener().onInterstitialShown(logTag);
      }
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
      Log.d(logTag, "Mopub interstitial ad clicked.");
      if (getInterstitialListener() != null) {
        getInterstitialListener().onInterstitialClicked(logTag);
      }
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
      Log.d(logTag, "Mopub interstitial ad closed.");
      if (getInterstitialListener() != null) {
        getInterstitialListener().onInterstitialDismissed(logTag);
      }
    }
  }

    private CustomEventInterstitial.CustomEventInterstitialListener getInterstitialListener() {
        return interstitialListener;
    }
}
