/*
 * Shows the URL passed in the launching Intent in an in-app browser that fills the Activity, and
 * finishes the Activity when the browser is closed, dismissed or torn down. b() drops the title
 * bar, which Android allows only before setContentView runs in a(). a() then builds the root
 * layout, loads the browser into it and shows it. The browser field is shared by these callbacks
 * and nulled on teardown, so d() and onDestroy destroy it at most once.
 */
package app.ads.internal;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.amazon.device.ads.AdActivity;

public class InlineAdActivityController implements AdActivity.b_2 {
    public Activity activity;
	public InAppBrowser browser;
	public RelativeLayout rootLayout;

	@Override
	public void a() {
		final Intent intent = activity.getIntent();
		final Bundle extras = intent.getExtras();

		rootLayout = new RelativeLayout(activity);
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		activity.setContentView(rootLayout);

		// Must follow creation of rootLayout, since the browser attaches to it.
		loadUrlFromExtras(extras);
		browser.show();
	}

	public final void attachListener(final InAppBrowser webView) {
		// Both ways the browser can close end the hosting Activity.
		webView.setListener(new InAppBrowser.Listener() {
			@Override
			public void onClosed() {
				activity.finish();
			}

			@Override
			public void onDismissed() {
				activity.finish();
			}
		});
	}

	@Override
	public void b() {
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);

	}

	@Override
	public void c() {
		return;
	}

	@Override
	public void d() {
		if (browser != null) {
			browser.destroy();
			browser = null;
		}
		activity.finish();
	}

	@Override
	public boolean e() {
		return false;
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		return;
	}

	@Override
	public void onDestroy() {
		if (browser != null) {
			browser.destroy();
			browser = null;
		}
		activity.finish();
	}

	@Override
	public void onPause() {
		return;
	}

	@Override
	public void onResume() {
		return;
	}

	public final void loadUrlFromExtras(final Bundle extras) {
		// Expects non-null extras; if there is no "url" entry, null is passed to loadUrl.
		final String url = extras.getString("url");
		browser = new InAppBrowser(activity);
		browser.loadUrl(url);
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		browser.setLayoutParams(params);
		browser.attachTo(rootLayout);
		this.attachListener(browser);
	}

	@Override
	public void setActivity(final Activity activity) {
		this.activity = activity;
	}
}
