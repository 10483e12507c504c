package ad.video.cache;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import jp.maio.sdk.android.HtmlBasedAdActivity;

/**
 * Web view that renders the HTML ad. Only local file requests are served;
 * native:// URLs are handed over to the host.
 */
@SuppressLint("ViewConstructor")
public class AdWebView extends WebView {
	public final WebAdHost host;

	public AdWebView(Context context, AdEventListener2 eventListener, ViewEventSink source, final HtmlBasedAdActivity activity) {
		// Wraps the listener in an AdUrlHandler, so the cast in shouldOverrideUrlLoading holds for
		// views built this way.
		this(context, new AdUrlHandler (eventListener), source, activity);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public AdWebView(
			Context context,
		WebAdHost host,
		ViewEventSink source,
		final HtmlBasedAdActivity activity
	) {
		super (context);

		this.host = host;

		setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		setWebChromeClient(new WebChromeClient() {
					@Override
					public boolean onConsoleMessage(ConsoleMessage consoleMessage)
					{
						Log.d("CONSOLE", consoleMessage.message());
						// the page script could not find its bridge object
						if(consoleMessage.message().equals("Uncaught ReferenceError: Maio is not defined")){
							if(activity != null) {
								activity.onScriptError();
							}
						}
						// Returning true marks the message as handled by this client.
						return true;
					}
				});
		setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				// WebResourceError.getDescription needs API 23 (M), so on older systems the error
				// is ignored.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					final String message = "Error: " + error.getDescription().toString();
					AdLog.logThrowable(null);
				}
			}

			@Override
			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			@Nullable
			public WebResourceResponse shouldInterceptRequest(WebView view, final WebResourceRequest request) {
				final String message = "request: " + request.getUrl();
				AdLog.logThrowable(null);
				// only local files are loaded, everything else gets an empty response
				if (request.getUrl().getScheme().equals("file")) {
					// Null lets the WebView load the file as usual; an https URL, for example,
					// instead gets an empty response with no MIME type, encoding or body.
					return null;
				}
				return new WebResourceResponse(null, null, null);
			}

			@Override
			@TargetApi(Build.VERSION_CODES.KITKAT)
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				final String message = "call url: " + url;
				AdLog.logThrowable(null);
				// False lets the WebView load any other URL itself.
				if (! url.startsWith("native://")) {
					return false;
				}

				WebViewWrapper wrapper = new WebViewWrapper(view);
				// The handler's result is returned as is: true stops the WebView from loading the
				// URL.
				return ((AdUrlHandler)getHost(AdWebView.this)).handleUrl(wrapper, url);
			}

		});

		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);

		LoadListener loadListener = new LoadListener() {
			@Override
			public void onLoad(final String url) {
				// post queues loadUrl on the view's message queue, so it runs on the UI thread
				// whichever thread calls onLoad.
				post(new Runnable() {
					@Override
					public void run() {
						loadUrl(url);
					}
				});
			}
		};

		((HtmlBundleLoader)source).load(loadListener);
	}

	/**
	 * Static accessor that the anonymous page client uses to reach the host.
	 */
	public static WebAdHost getHost(AdWebView view) { return view.host; }

}
