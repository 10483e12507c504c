/*
 * Shows the ad from AdControllerRegistry.getCurrent() full screen in an Activity and ties the ad's
 * lifecycle to the Activity's. b() requests a title-less, full-screen window, which must happen
 * before a() sets content. a() then fetches the ad, adds a listener that finishes the Activity on
 * a CLOSED event, and makes the ad's view the content view. The ad field is shared across
 * callbacks: onPause and c() stop it, d() and onDestroy stop and destroy it, and e() defers to the
 * ad's handleBackPressed.
 */
package app.ads.internal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.amazon.device.ads.AdActivity;

@SuppressLint("NewApi")
public class InterstitialActivityController implements AdActivity.b_2 {

    public static final String TAG = "o2";
    public final Logger logger;
    public Activity activity;
    public AdController ad;
    public final ViewHelper viewHelper;

    /**
     * Called from the closed listener to finish the activity.
     */
    public static void finishFromListener(final InterstitialActivityController controller) {
        controller.dismiss();
    }

    public InterstitialActivityController() {
        this.logger = (new LoggerFactory()).createLogger(TAG);
        this.viewHelper = new ViewHelper();
        activity = null;
    }

    @Override
    public void setActivity(final Activity activity) {
        this.activity = activity;
    }

    /**
     * Prepares the Activity's window features and layout.
     */
    @Override
    public void b() {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewSetup.applyToActivity(viewHelper, activity);
    }

    /**
     * Sets up the ad and its listener.
     */
    @Override
    public void a() {
        ViewSetup.applyToWindow(viewHelper, activity.getWindow());
        ad = this.getAd();
        // With no current ad, the failed show is reported and the Activity closes before any
        // listener or view is attached.
        if (ad == null) {
            logger.e("Failed to show interstitial ad due to an error in the Activity.");
            InterstitialState.onShowFailed();
            activity.finish();
            return;
        }
        ad.setActivity(activity);
        ad.addListener(new ClosedListener());
        // A view may have only one parent, so it is detached from any earlier one; Android throws
        // on setContentView otherwise.
        final ViewGroup parent = (ViewGroup) ad.getView().getParent();
        if (parent != null) {
            parent.removeView(ad.getView());
        }
        activity.setContentView(ad.getView());
        ad.show();
    }

    /**
     * @return The ad to show, or null.
     */
    public AdController getAd() {
        return AdControllerRegistry.getCurrent();
    }

    @Override
    public void onPause() {
        if (ad != null) {
            ad.stop();
        }
    }

    @Override
    public void onResume() {
        return;
    }

    /**
     * Stops and destroys the ad if the Activity is finishing.
     */
    @Override
    public void d() {
        // Teardown happens only when the Activity is finishing; nulling ad keeps onDestroy from
        // stopping and destroying it a second time.
        if (activity.isFinishing()) {
            if (ad != null) {
                ad.stop();
                ad.destroy();
                ad = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        if (ad != null) {
            ad.stop();
            ad.destroy();
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        return;
    }

    @Override
    public boolean e() {
        // False when there is no ad, otherwise whatever the ad's handleBackPressed returns.
        return ad != null && ad.handleBackPressed();
    }





    public final void dismiss() {
        // Skips work if the Activity is already finishing; clearing ad first leaves later
        // callbacks with no ad to act on.
        if (!activity.isFinishing()) {
            ad = null;
            activity.finish();
        }
    }

    /**
     * Finishes the Activity when the ad is closed.
     */
    public class ClosedListener implements AdEventListener {

        @Override
        public void onAdEvent(final AdEvent event, final AdEventDetails details) {
            // Other event types are ignored.
            if (event.getType().equals(AdEvent.Type.CLOSED)) {
                finishFromListener(InterstitialActivityController.this);
            }
        }
    }

	@Override
	public void c() {
		if(ad != null){
            ad.stop();
        }

	}
}
