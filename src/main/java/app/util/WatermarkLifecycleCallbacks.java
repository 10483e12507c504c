/*
 * Watches every activity in the app: when one of a fixed list of ad screens resumes, it hands that
 * window's root frame to the listener to be watermarked. Separately, it reports the resume and
 * pause of the single activity named by setAdActivityName to the same listener. Each step runs in
 * its own try block, so a failure is logged and never escapes the lifecycle callback.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class WatermarkLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Receives addWatermark and the resume and pause reports; a null listener only produces logged
     * errors.
     */
    public AdContainerListener containerListener;
    /**
     * A fully qualified class name compared with getComponentName().getClassName(); it is null
     * until set, and null matches nothing.
     */
    public String adActivityName;
    /**
     * Class names matched as substrings of activity.toString(), whose default form begins with the
     * activity's class name.
     */
    public ArrayList<String> adActivityClasses = new ArrayList<String>() {{
        add("com.google.android.gms.ads.AdActivity");
        add("com.facebook.ads.InterstitialAdActivity");
        add("com.unity3d.ads.adunit.AdUnitActivity");
        add("com.smaato.soma.interstitial.InterstitialActivity");
        add("com.smaato.soma.video.VASTAdActivity");
        add("com.smaato.soma.ExpandedBannerActivity");
        add("com.adcolony.sdk.AdColonyInterstitialActivity");
        add("com.adcolony.sdk.AdColonyAdViewActivity");
        add("com.mopub.mobileads.MoPubActivity");
        add("com.mopub.mobileads.MraidActivity");
        add("com.mopub.common.MoPubBrowser");
        add("com.mopub.mobileads.MraidVideoPlayerActivity");
        add("com.applovin.adview.AppLovinInterstitialActivity");
        add("com.applovin.adview.AppLovinConfirmationActivity");
        add("com.tappx.sdk.android.AdActivity");
        add("com.tappx.sdk.android.InterstitialAdActivity");
        add("com.tappx.sdk.android.VideoAdActivity");
        add("com.mobfox.sdk.interstitialads.InterstitialActivity");
        add("com.inmobi.rendering.InMobiAdActivity");
        add("com.startapp.android.publish.ads.list3d.List3DActivity");
        add("com.startapp.android.publish.adsCommon.activities.OverlayActivity");
        add("com.startapp.android.publish.adsCommon.activities.FullScreenActivity");
        add("com.chartboost.sdk.CBImpressionActivity");
        add("com.axonix.android.sdk.AxonixBrowserActivity");
        add("com.vungle.publisher.VideoFullScreenAdActivity");
        add("com.ironsource.sdk.controller.ControllerActivity");
        add("com.ironsource.sdk.controller.InterstitialActivity");
        add("com.ironsource.sdk.controller.OpenUrlActivity");
    }};

    public void setAdActivityName(String className) {
        this.adActivityName = className;
    }

    public WatermarkLifecycleCallbacks(AdContainerListener listener) {
        containerListener = listener;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {

        AdLogger.logConfig("ActivityLifeCycleCallback - activity - " + activity);

        try {
            for (int i = 0; i < adActivityClasses.size(); i++) {
                // The break limits each resume to one addWatermark call, even if several entries
                // match.
                if (activity.toString().contains(adActivityClasses.get(i))) {

                    // If the decor view is not a FrameLayout, the cast throws and the catch logs
                    // it, so no watermark is added.
                    FrameLayout rootFrameView = (FrameLayout) activity.getWindow()
                            .getDecorView().getRootView();

                    // This runs on every resume of a matching activity, so returning to the
                    // activity calls addWatermark again.
                    containerListener.addWatermark(rootFrameView);
                    break;
                }
            }
        } catch (Exception e) {
            AdLogger.logError("ActivityLifecycleCallback - WaterMark Error :: " + e.getMessage());
        }

        try {
            // This is an exact class-name match, unlike the substring test above.
            if (activity.getComponentName().getClassName().equals(adActivityName)) {
                containerListener.onAdContainingActivityResumed();
            }
        } catch (Exception re) {
            AdLogger.logError(re.getMessage());
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        try{
            // Uses the same check as the resume path, so pause reports concern the same activity
            // as resume reports.
            if(activity.getComponentName().getClassName().equals(adActivityName)){
                containerListener.onAdContainingActivityPaused();
            }
        }catch(Exception e){
            AdLogger.logError(e.getMessage());
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
