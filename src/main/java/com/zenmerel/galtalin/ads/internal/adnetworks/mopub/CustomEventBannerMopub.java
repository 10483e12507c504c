/*
 * Adapts MoPub banner ads to the mediation layer's CustomEventBanner contract. loadBanner reads
 * the ad unit id from the server extras, initializes the MoPub SDK, and applies the GDPR consent
 * stored in shared preferences. It then sets the location mode, and builds and loads a MoPubView.
 * MoPub reports the result later through the inner BannerAdListener, which forwards load, failure
 * and click events to the listener saved during loadBanner. The view and listener live in fields
 * so that the callbacks and onInvalidate can reach them, which means loadBanner must run first.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.mopub;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.banner.CustomEventBanner;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.util.Map;

public final class CustomEventBannerMopub extends CustomEventBanner {

  public MoPubView moPubView;
  public String adUnitId;
  public final String logTag = CustomEventBannerMopub.class.getSimpleName();
  /**
   * Static, so the consent read by the latest load is shared by every instance of this class.
   */
  public static boolean gdprAccepted;
  public Activity activity;
  public Context context;
  public CustomEventBanner.CustomEventBannerListener bannerListener;
  public Map<String, String> serverExtras;

  @ProguardTarget
  @Override
  public void loadBanner(Context context,
                            CustomEventBannerListener customEventBannerListener,
                            Map<String, Object> localExtras,
                            Map<String, String> serverExtras,
                            XmAdSettings xmAdSettings
  ) {

    // Tears down the view from an earlier load before the field is overwritten by the new one.
    if (moPubView != null) {
      moPubView.destroy();
    }
    this.context = context;
    bannerListener = customEventBannerListener;
    this.serverExtras = serverExtras;


    // Without the banner_adunit_id key nothing is initialized, and the failure is reported at once
    // as NETWORK_NO_FILL.
    if (hasAdUnitId(serverExtras)) {
      adUnitId = serverExtras.get("banner_adunit_id");
      // The context must be an Activity; any other Context makes this cast throw
      // ClassCastException.
      activity = (Activity) context;

      SharedPrefUtil.getGDPRCountryStatus(this.context).booleanValue();
      // The stored value decides below whether MoPub is told to grant or to revoke consent.
      gdprAccepted = SharedPrefUtil.getWasGDPRAcceptedStatus(this.context);


      // The same ad unit id configures the SDK and requests the banner.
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

      moPubView = new MoPubView(context);
      moPubView.setAdUnitId(adUnitId);
      // The inner listener reads the fields assigned above, so they must be set before loadAd can
      // trigger callbacks.
      moPubView.setBannerAdListener(new CustomEventBannerMopub.BannerAdListener());


      // Location awareness is a global MoPub setting, switched to NORMAL only when the ad settings
      // carry a location.
      if (xmAdSettings.getLocation() != null) {
        MoPub.setLocationAwareness(MoPub.LocationAwareness.NORMAL);
      } else {
        MoPub.setLocationAwareness(MoPub.LocationAwareness.DISABLED);
      }

      // Only exceptions thrown synchronously by loadAd end up here as NETWORK_NO_FILL;
      // asynchronous failures arrive through onBannerFailed instead.
      try {
        moPubView.loadAd();
      } catch (Exception e) {
        bannerListener.onBannerFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
      }

    } else {
      bannerListener.onBannerFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
    }

  }

  @Override
  public void onInvalidate() {
    if (moPubView != null) {
      moPubView.destroy();
    }
  }

  public final boolean hasAdUnitId(Map<String, String> serverExtras) {
    return serverExtras.containsKey("banner_adunit_id");
  }

  // banner ad listener
  public class BannerAdListener implements MoPubView.BannerAdListener {

    /**
     * Hands the MoPubView held in the field to the mediation listener as the view to display.
     */
    @Override
    public void onBannerLoaded(MoPubView banner) {
      Log.e(logTag, "Mopub banner ad loaded successfully. Showing ad...");
      if (bannerListener != null) {
        bannerListener.onBannerLoaded(logTag, getBannerView());
      }
    }

    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
      Log.e(logTag, "Mopub banner ad failed to load.");
      // The failed view is destroyed before the failure is reported; the reason string joins the
      // log tag, MoPub's integer code and the code's name with "::" between them.
      if (getBannerView() != null) {
        getBannerView().destroy();
      }

      if (getBannerListener() != null) {
        getBannerListener().onBannerFailedToLoad(logTag + "::" + errorCode.getIntCode() + "::" + errorCode.toString(),
                                                 XmErrorCode.NETWORK_NO_FILL);
      }
    }

    @Override
    public void onBannerClicked(MoPubView banner) {
      Log.e(logTag, "Mopub banner ad clicked.");
      if (getBannerListener() != null) {
        getBannerListener().onBannerClicked(logTag);
      }
    }

    /**
     * Expand and collapse are only logged; the mediation listener is not notified.
     */
    @Override
    public void onBannerExpanded(MoPubView banner) {
      Log.e(logTag, "Mopub banner ad expanded.");
    }

    @Override
    public void onBannerCollapsed(MoPubView banner) {
      Log.e(logTag, "Mopub banner ad collapsed.");
    }
  }

  private MoPubView getBannerView() {
    return moPubView;
  }

  private CustomEventBanner.CustomEventBannerListener getBannerListener() {
    return bannerListener;
  }
}
