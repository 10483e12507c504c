/*
 * Adapts MoPub rewarded videos to the CustomEventRewardedVideo contract. load validates the ad
 * unit id from the server extras, initializes the MoPub SDK, and applies the stored GDPR consent.
 * It then registers the inner RewardedVideoAdListener on MoPubRewardedVideos and requests a video.
 * From then on MoPub drives load, play, close and reward events through that listener to the
 * mediation listener. show and destroy look the ad up by the adUnitId field that load stores, and
 * pause and resume pass Activity lifecycle events on to MoPub. onInvalidate unregisters the
 * listener and drops the mediation listener.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.mopub;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.XmRewardItem;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.rwdvideo.CustomEventRewardedVideo;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;
import com.zenmerel.galtalin.ads.internal.utils.XMCELog;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;

import java.util.Map;
import java.util.Set;

public final class CustomEventRewardedVideoMopub extends CustomEventRewardedVideo {

  /**
   * Assigned by load and read by show and destroy, so those two rely on a prior load with valid
   * extras.
   */
  public String adUnitId;
  public final String logTag = CustomEventRewardedVideoMopub.class.getSimpleName();
  /**
   * Static, so the consent read by the latest load is shared by every instance of this class.
   */
  public static boolean gdprAccepted;
  public Activity activity;
  public Context context;
  public CustomEventRewardedVideo.CustomEventRewardedVideoListener rewardedVideoListener;

  @Override
  public void load(
          Context context,
          CustomEventRewardedVideoListener customEventRewardedVideoListener,
          Map<String, Object> localExtras,
          Map<String, String> serverExtras,
          XmAdSettings xmAdSettings
     ) {

    XMCELog.d(logTag, "load()");
    this.context = context;
    rewardedVideoListener = customEventRewardedVideoListener;

    // Stricter than a key check: the id must also be non-null and non-empty before the SDK is
    // touched.
    if (hasValidExtras(serverExtras)) {


        adUnitId = serverExtras.get("rewarded_video_adunit_id");
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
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


        // MoPubRewardedVideos takes its listener through a static setter, so this registration
        // replaces one set by any earlier load, including a load on another instance of this
        // class.
        MoPubRewardedVideos.setRewardedVideoListener(new RewardedVideoAdListener());

        // Only NoClassDefFoundError is caught, which is the error raised when MoPub classes are
        // unavailable at runtime; it is logged and reported as NETWORK_NO_FILL if a listener is
        // present.
        try {
            XMCELog.d(logTag, "loadRewardedVideo Mopub");
           MoPubRewardedVideos.loadRewardedVideo(adUnitId);
        } catch (NoClassDefFoundError e) {
            XMCELog.e(logTag, e.getMessage());
          if (rewardedVideoListener != null) {
              rewardedVideoListener.onRwdVideoAdFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
          }
        }
    } else {
        if (rewardedVideoListener != null) {
            rewardedVideoListener.onRwdVideoAdFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
        }
    }
  }

  @Override
  public void show() {
    XMCELog.d(logTag, "show()");

    // When MoPub has no video ready for adUnitId, show does nothing and sends no event.
    if (MoPubRewardedVideos.hasRewardedVideo(adUnitId)) {
      MoPubRewardedVideos.showRewardedVideo(adUnitId);
    }
  }

  /**
   * pause and resume cast the context to Activity for MoPub's lifecycle hooks, so callers must
   * pass an Activity.
   */
  @Override
  public void pause(Context context) {
      XMCELog.d(logTag, "pause");
          MoPub.onPause((Activity)context);
  }

  @Override
  public void resume(Context context) {
      XMCELog.d(logTag, "resume");
          MoPub.onResume((Activity)context);
  }

  @Override
  public void destroy(Context context) {
      XMCELog.d(logTag, "destroy");
      // MoPub.onDestroy is forwarded only while a video is loaded for adUnitId; otherwise only a
      // debug line is written.
      if (MoPubRewardedVideos.hasRewardedVideo(adUnitId)) {
          MoPub.onDestroy((Activity)context);
      } else {
          XMCELog.d(logTag,
              "Tried to destroy a Mopub rewarded video ad before it finished loading. Please try again.");
      }
  }

  //Validate the grouped data and return true if we can extract the MoPub adUnitId
  //From the data. Return false if the data is invalid and we cannot obtain the ID
  public final boolean hasValidExtras(Map<String, String> serverExtras){
      XMCELog.d(logTag, "extrasAreValid");
      // A missing key gives false before get is reached; a key mapped to null gives false, an
      // empty value gives false, and any non-empty string gives true.
      return serverExtras.containsKey("rewarded_video_adunit_id") &&
             serverExtras.get("rewarded_video_adunit_id") != null &&
             !serverExtras.get("rewarded_video_adunit_id").isEmpty();
  }

  //Detaches the MoPub rewarded video listener and drops the mediation listener.
  @Override
  public void onInvalidate() {
      XMCELog.d(logTag, "onInvalidate");
          MoPubRewardedVideos.setRewardedVideoListener(null);
          rewardedVideoListener = null;
  }

  //This is the listener that forwards MoPub ad network
  //rewarded video related notifications to the mediation listener.
  public class RewardedVideoAdListener implements MoPubRewardedVideoListener {
    public RewardedVideoAdListener(){ };
    /**
     * Every callback checks the mediation listener for null, because onInvalidate clears it and
     * later events are then dropped.
     */
    @Override
    public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
      XMCELog.d(logTag, "Mopub rewarded video ad loaded successfully.");
      if (rewardedVideoListener != null) {
        rewardedVideoListener.onRwdVideoAdLoaded(getLogTag());
      }
    }

    @Override
    public void onRewardedVideoClicked(@NonNull String adUnitId) {
      XMCELog.d(logTag, "Mopub rewarded video ad loaded successfully.");
      if (rewardedVideoListener != null) {
        rewardedVideoListener.onRwdVideoAdClicked(getLogTag());
      }
    }

    /**
     * The reason string joins the log tag, MoPub's integer code and the code's name with "::"
     * between them.
     */
    @Override
    public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
      XMCELog.d(logTag, "Mopub rewarded video ad failed. " + errorCode.toString());
      if (rewardedVideoListener != null) {
        rewardedVideoListener.onRwdVideoAdFailedToLoad(logTag + "::" + errorCode.getIntCode() + "::" + errorCode.toString(),
                                                       XmErrorCode.NETWORK_NO_FILL);
      }
    }

    @Override
    public void onRewardedVideoStarted(@NonNull String adUnitId) {
      XMCELog.d(logTag, "Mopub rewarded video ad started successfully.");
      if (rewardedVideoListener != null) {
        rewardedVideoListener.onRwdVideoAdStartedPlaying(logTag);
      }
    }

    /**
     * Playback errors are reported as failed-to-play with NETWORK_NO_FILL and only the bare log
     * tag, unlike load failures, whose reason string carries MoPub's code.
     */
    @Override
    public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
      XMCELog.d(logTag, "Mopub rewarded video ad failed to display.");
      if (rewardedVideoListener != null) {
        rewardedVideoListener.onRwdVideoAdFailedToPlay(logTag, XmErrorCode.NETWORK_NO_FILL);
      }
    }

    @Override
    public void onRewardedVideoClosed(@NonNull String adUnitId) {
      XMCELog.d(logTag, "Mopub rewarded video ad closed successfully.");
      if (rewardedVideoListener != null) {
        rewardedVideoListener.onRwdVideoAdClosed(logTag);
      }
    }

    /**
     * The reward is forwarded whatever ad unit ids the set holds. Its label and amount are copied
     * into an XmRewardItem, so a reward labelled coins with amount 10 becomes
     * XmRewardItem("coins", 10).
     */
    @Override
    public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
      XMCELog.d(logTag, "Mopub rewarded video ad completed successfully.");
      XmRewardItem item = new XmRewardItem(reward.getLabel(), reward.getAmount());
      if (rewardedVideoListener != null) {
        rewardedVideoListener.onRwdVideoAdComplete(logTag, item);
      }
    }

  }

    private String getLogTag() {
        return logTag;
    }
}
