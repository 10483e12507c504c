package ad.video.cache;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdWebView2 extends WebView implements AdContract {

    /**
     * Collaborators set once by initialize; the bridge handlers dereference them, so they must be
     * set before the page sends any native call.
     */
    public AdViewController controller;
    public AdInfo adInfo;
    public AdSession2 cache;
    public AppConfig appConfig;
    public AdDataSource tracker;

    public final Creative2 creative;
    /**
     * Set by the first handled onPageFinished; later page-finished events are ignored, so the
     * prepare notifications fire once.
     */
    public boolean pageFinished;
    /**
     * Background thread following a click URL's redirects; while it is alive, further openClickUrl
     * calls are ignored.
     */
    public Thread loadThread;
    /**
     * Count of one, released by either initialize or a finished data:text/html page; startVideo
     * blocks on it, and after the first release every later wait returns at once.
     */
    public final CountDownLatch pageReady = new CountDownLatch(1);
    /**
     * Playback time stored by updateAdState, later written as a string into view-log entries.
     */
    public float currentTime;
    public boolean skipped;
    /**
     * Incremented by updateAdState each time an ad ends without a skip, and passed to
     * native_onFinishedAd.
     */
    public int retryCount = 0;
    public ViewLogManager reporter;

    @SuppressLint("SetJavaScriptEnabled")
    public AdWebView2(Context context) {
        // Delegates with a DefaultCreative, which supplies the vt value appended to view-log and
        // click URLs.
        this(context, new DefaultCreative());
    }

    public AdWebView2(Context context, Creative2 creative) {
        super(context);

        this.creative = creative;

        setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setVerticalScrollbarOverlay(true);
        setBackgroundColor(0x00000000);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // The super setters are called because this class's own setWebChromeClient and
        // setWebViewClient overrides do nothing; without super the bridge clients would never be
        // installed.
        super.setWebChromeClient(chromeClient);
        super.setWebViewClient(viewClient);
        getSettings().setJavaScriptEnabled(true);

        // Swallow move events so the page cannot be scrolled
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motion) {
                // Returning true only for ACTION_MOVE consumes drags, while taps and other actions
                // still reach the WebView.
                return motion.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
    }

    /**
     * Blocks the calling thread until pageReady is released; startVideo calls it before resuming
     * playback.
     */
    public void awaitPageReady() throws InterruptedException {
        pageReady.await();
    }

    public void resetAd() {
        // Tells the page the ad finished with zero elapsed time, not completed, zero duration and
        // zero retries.
        notifyAdFinished(0, false, 0, 0);
    }

    public final WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

            // Only these two console errors are acted on: the creative id, template path and size
            // are logged, the creative is reported through CallbackBridge, and the ad is closed
            // via onCloseWindow; failures in logging or reporting are swallowed so closing still
            // happens.
            if (consoleMessage.message().contains("Cannot read property 'logging_view_through_conversion'")
                    || consoleMessage.message().contains("Uncaught ReferenceError: native_onPreparedVideo is not defined")) {
                int creativeId = cache.getCreativeId();
                File mediaFile = cache.getFile(cache.getTemplateName());
                try {
                    Log.v("Webview Error", String.format("Creative ID: %d  Template Path %s Template File Size raw %d Template File Size ", creativeId, mediaFile.getPath(), mediaFile.length()));
                    CallbackBridge.notifyCreative(creativeId);
                } catch (Exception e) {

                }
                onCloseWindow(null);
            }
            // Returning true for every message marks it as handled, so console output is not
            // passed on to default logging.
            return true;
        }

        @Override
        public void onCloseWindow(WebView window) {
            // Closing the page hands control back to the controller by evaluating the ad's zone.
            controller.evaluate(adInfo.getZoneEid());
            AdLog.checkDebugMode();
        }
    };

    public final WebViewClient viewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            JSONObject json;
            boolean close_ad = false;

            AdLog.logThrowable(null);

            // Any URL not using the native scheme returns false, so the WebView loads it normally.
            if (!url.startsWith("native://")) {
                return false;
            }

            Uri uri = Uri.parse(url);
            String call = uri.getHost();

            try {
                String queryString = uri.getLastPathSegment();
                json = (TextUtils.isEmpty(queryString)) ? null : new JSONObject(queryString);

                // A log message mentioning close-ad.click is remembered and, after dispatch,
                // closes the ad by evaluating the zone.
                if (call.equals("log") && json.getString("message").contains("close-ad.click")) {
                    close_ad = true;
                }

                // Frequent touch and time-update log messages return false at once, skipping
                // dispatch and callback work.
                if (call.equals("log") && json.getString("message").contains("onTouchStart")) {
                    return false;
                }
                if (call.equals("log") && json.getString("message").contains("native_onUpdateTime")) {
                    return false;
                }


            } catch (JSONException e) {
                AdLog.checkDebugMode();
                return false;
            }

            // The callback id defaults to empty when absent and is echoed back as the first
            // callback argument, so the page can match answers to its requests.
            String callbackId = "";
            try {
                callbackId = json.getString("__callbackId");
            } catch (Exception e) {
            }


            Object callbackResult = null;
            AdLog.logThrowable(null);
            // The callback name comes from the URL's callback query parameter, but branches that
            // produce data overwrite it with native_callback.
            String callbackName = uri.getQueryParameter("callback");
            try {

                if (call.equals("startVideo")) {
                    try {
                        // Waits for the page latch before resuming; an interrupt just skips the
                        // wait.
                        awaitPageReady();
                    } catch (InterruptedException e) {

                    }
                    controller.resume();
                } else if (call.equals("pauseVideo")) {
                    controller.show();
                } else if (call.equals("getAdInfo")) {
                    // Builds device details for the page; brand and device name are URL-encoded,
                    // and if encoding fails the raw values are kept.
                    final JSONObject device = new JSONObject();
                    Config.getPlatform();
                    device.put("plt", "android");
                    device.put("appid", Config.getAppId());
                    device.put("lang", Config.getLanguage());
                    Config.getDeviceName();
                    String deviceName = Build.DEVICE;
                    Config.getBrand();
                    String brand = Build.BRAND;
                    try {
                        deviceName = URLEncoder.encode(deviceName, "UTF-8");
                        brand = URLEncoder.encode(brand, "UTF-8");
                    } catch (Exception e) {
                    }
                    device.put("dvbrnd", brand);
                    device.put("dvnm", deviceName);
                    device.put("dpw", Config.getDisplayWidth());
                    device.put("dph", Config.getDisplayHeight());
                    Config.getOsVersion();
                    device.put("osv", Build.VERSION.RELEASE);
                    device.put("dpr", Config.getPixelRatio());
                    device.put("gaid", Config.getAdvertisingId());
                    device.put("nws", Config.getNetworkType());
                    device.put("sdkv", "1.1.11");
                    device.put("appv", Config.getAppVersion());
                    device.put("audprt", Config.getAudioPort());
                    // Zone, campaign, creative and media ids are bundled with the device object
                    // into one JSON result.
                    HashMap<String, Object> param = new HashMap<String, Object>() {{
                        put("zoneEid", adInfo.getZoneEid());
                        put("device", device);
                        put("campaignId", cache.getAdId());
                        put("creativeId", cache.getCreativeId());
                        put("media", tracker.getMedia());
                    }};
                    callbackResult = new JSONObject(param);
                    callbackName = "native_callback";
                } else if (call.equals("volume")) {
                    // A missing value answers with volume 1 without touching the controller; a
                    // present value is echoed back, and the controller gets pause2 for zero and
                    // close otherwise.
                    if (!json.isNull("value")) {
                        final int volume = json.getInt("value");
                        HashMap<String, Object> param = new HashMap<String, Object>() {{
                            put("volume", volume);
                        }};
                        callbackResult = new JSONObject(param);
                        if (volume == 0) {
                            controller.pause2();
                        } else {
                            controller.close();
                        }
                    } else {
                        HashMap<String, Object> param = new HashMap<String, Object>() {{
                            put("volume", 1);
                        }};
                        callbackResult = new JSONObject(param);
                    }
                    AdLog.logThrowable(null);
                    callbackName = "native_callback";
                } else if (call.equals("getCreativeAsBase64")) {

                    // Reads the named creative into memory in 12 KB chunks and returns it as a
                    // base64 data URI.
                    String path = json.getString("creativeUrl");

                    byte[] buf = new byte[12 * 1024];
                    ByteArrayOutputStream bout = new ByteArrayOutputStream();
                    try {
                        // When the template's canonical folder is /c/ad, a name whose canonical
                        // file is /c/ad/img.png passes while one resolving to /c/x throws; the
                        // caught IOException leaves the buffer empty, so an empty data URI is
                        // returned.
                        File creativeFile = cacheFileWithinFolder(path);
                        FileInputStream in = new FileInputStream(creativeFile);
                        int sz = 0;
                        while ((sz = in.read(buf)) > 0) {
                            bout.write(buf, 0, sz);
                        }
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    byte[] fileBuffer = bout.toByteArray();

                    try {
                        bout.close();
                    } catch (IOException e) {

                    }

                    // NO_WRAP keeps the base64 on one line, so the data URI fits inside a single
                    // JavaScript string literal.
                    String imageBuffer = Base64.encodeToString(fileBuffer, Base64.NO_WRAP);

                    callbackResult = new String("data:application/octet-stream;base64," + imageBuffer);
                    AdLog.logThrowable(null);
                    callbackName = "native_callback";

                } else if (call.equals("getVideoThumbnailAsBase64")) {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    Bitmap bitmap = null;
                    try {
                        retriever.setDataSource(cache.getFile(cache.getVideoName()).getPath());
                        // position is in seconds and getFrameAtTime expects microseconds: position
                        // 3 becomes 3000 and then 3,000,000, and OPTION_CLOSEST_SYNC picks the
                        // sync frame nearest that time.
                        int time = json.getInt("position") * 1000;
                        bitmap = retriever.getFrameAtTime(time * 1000,
                                MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

                    } catch (Exception e) {

                    }

                    // Without a frame the call returns false and the page gets no callback.
                    if (bitmap == null) {

                        try {
                            retriever.release();
                        } catch (Exception e) {

                        }
                        return false;

                    }

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // The frame is sent as a quality-90 JPEG data URI.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                    String imageBuffer = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);

                    try {
                        baos.close();
                        retriever.release();
                        bitmap.recycle();
                    } catch (IOException e) {

                    }
                    String bmstring = "data:image/jpeg;base64," + imageBuffer;

                    callbackResult = new String(bmstring);

                    callbackName = "native_callback";

                } else if (call.equals("replayVideo")) {
                    // replayVideo returns true straight away, so the page gets no callback.
                    controller.hide();
                    return true;
                } else if (call.equals("skipVideo")) {
                    // Marks the ad as skipped for later view logs, makes it closeable and hands
                    // control back for the zone.
                    skipped = true;
                    controller.setCloseable(true);
                    controller.evaluate(adInfo.getZoneEid());
                }
                // This check starts a new if chain, so it is tested after every call above, and
                // its result goes to the callback named in the URL rather than to native_callback.
                if (call.equals("getDeviceInfo")) {
                    HashMap<String, Object> hashMap = new HashMap<String, Object>() {{
                        Config.getPlatform();
                        put("plt", "android");
                        put("appid", Config.getAppId());
                        put("lang", Config.getLanguage());
                        Config.getBrand();
                        put("dvbrnd", Build.BRAND);
                        Config.getDeviceName();
                        put("dvnm", Build.DEVICE);
                        put("dpw", Config.getDisplayWidth());
                        put("dph", Config.getDisplayHeight());
                        Config.getOsVersion();
                        put("osv", Build.VERSION.RELEASE);
                        put("dpr", Config.getPixelRatio());
                        put("gaid", Config.getAdvertisingId());
                        put("nws", Config.getNetworkType());
                        put("sdkv", "1.1.11");
                    }};

                    callbackResult = new JSONObject(hashMap);

                    AdLog.logThrowable(null);

                } else if (call.equals("sendViewLog")) {
                    AdLog.logThrowable(null);
                    // The page's query string gets vt and ad_deliver_test appended, then a cd
                    // parameter holding the MD5 of the extended string.
                    String logString = json.getString("queryString");
                    if (logString != null) {

                        logString = String.format("%s&vt=%s&ad_deliver_test=%s", logString, creative.getVt(), tracker.getTitle());
                    }

                    String hashStr = String.format("%s&cd=%s", logString, HashUtil.md5(logString));

                    String zoneEid = adInfo.getZoneEid();
                    String campaignId = String.valueOf(cache.getAdId());
                    String creativeId = String.valueOf(cache.getCreativeId());
                    // Each view-log entry records the stored playback time and skip flag, is
                    // marked unsynced, and is filed under the tracker's current session id.
                    String noWinningOffer = String.valueOf(currentTime);
                    Boolean video_skipped = skipped;
                    String url2 = creative.getVt();
                    String queryString = hashStr;
                    Boolean was_synced = false;
                    Date created = Calendar.getInstance().getTime();
                    ViewLogEntry viewLogEntry = new ViewLogEntry(zoneEid, campaignId, creativeId, noWinningOffer, video_skipped, url2, queryString, was_synced, created);
                    reporter.addEntry(viewLogEntry, tracker.getSession().getSessionId());
                } else if (call.equals("openClickUrl")) {

                    // While an earlier redirect lookup is still running, further clicks are
                    // dropped.
                    if (loadThread != null && loadThread.isAlive()) {
                        return true;
                    }

                    String clickUrl = json.getString("url");

                    String str = String.format("%s&ad_deliver_test=%s&vt=%s", clickUrl, tracker.getTitle(), creative.getVt());

                    // Unlike view logs, cd here is the MD5 of only the encoded query part of the
                    // extended click URL.
                    String hashStr = String.format("%s&cd=%s", str, HashUtil.md5(Uri.parse(str).getEncodedQuery()));

                    // Without a package id the click URL is loaded directly; otherwise its
                    // redirects are followed on a background thread, and any failure there falls
                    // back to loading the click URL itself.
                    if (appConfig.getPackageId() == null || appConfig.getPackageId().equals("")) {
                        controller.loadUrl(hashStr);
                    } else {

                        try {
                            final Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        followRedirects(hashStr);
                                    } catch (Exception e) {
                                        controller.loadUrl(hashStr);
                                    }
                                }
                            };

                            loadThread = new Thread(runnable);
                            loadThread.start();
                        } catch (Exception e) {

                        }
                    }
                } else if (call.equals("openToBeginConversionUrl")) {

                } else if (call.equals("openUrl")) {

                    String urlStr = json.getString("url");
                    Uri uri1 = Uri.parse(urlStr);

                    // Opens the URL outside this view; NEW_TASK is needed when starting an
                    // activity from a non-activity context.
                    IntentHelper.openIntent(getContext(), uri1, Intent.FLAG_ACTIVITY_NEW_TASK);
                } else if (call.equals("onDeviceRotated")) {

                } else if (call.equals("isInstalledByUrlScheme")) {

                    // The install-check result becomes the callback value; a String would be sent
                    // quoted, any other type through toString.
                    callbackResult = Config.isInstalledByUrlScheme(json.getString("urlScheme"));

                } else if (call.equals("isInstalledByApplicationId")) {

                    callbackResult = Config.isInstalledByApplicationId(json.getString("appId"));

                } else if (call.equals("startApplicationByUrlScheme")) {

                } else if (call.equals("startApplicationByApplicationId")) {

                } else if (call.equals("notifyAdStockOut")) {

                    // Stock-out and page errors are reported to the controller as view states.
                    controller.setViewState(AdErrorType.AD_STOCK_OUT);
                } else if (call.equals("Error")) {
                    controller.setViewState(AdErrorType.RESPONSE);
                    AdLog.checkDebugMode();
                }

                if (close_ad == true) {
                    controller.evaluate(adInfo.getZoneEid());
                }

                // With no callback name nothing is sent back, and a null result calls the callback
                // with no arguments. Otherwise it gets the callback id and data, with string data
                // wrapped in single quotes: native_callback, id 4 and {"volume":0} give
                // native_callback( 4, {"volume":0});.
                if (!TextUtils.isEmpty(callbackName)) {
                    if (callbackResult == null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            invokeJs(callbackName);
                        } else {
                            loadUrlSuper("javascript:" + callbackName + "();");
                        }
                    } else {
                        String data = callbackResult.toString();
                        if (callbackResult instanceof String) {
                            data = "'" + data + "'";
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            invokeJsCallback(callbackName, callbackId, data);
                        } else {
                            loadUrlSuper("javascript:" + callbackName + "( " + callbackId + ", " + data + ");");
                        }

                    }

                }
                return true;

            } catch (JSONException e) {
                // JSON errors during dispatch call the page's error function with the call name
                // and put the controller into the RESPONSE error state.
                loadUrlSuper("javascript:error(" + call + ");");
                controller.setViewState(AdErrorType.RESPONSE);
                AdLog.checkDebugMode();
                return true;
            } catch (OutOfMemoryError e) {
                // Running out of memory, for instance while base64-encoding a large file, is
                // absorbed so the bridge call still returns handled.
                AdLog.checkDebugMode();
                return true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            AdLog.verifyDebugMode();

            // Only the first finish is handled, so the duration and prepared notifications reach
            // the page once.
            if (pageFinished) {
                return;
            }

            // A finished data:text/html page releases any startVideo waiters.
            if (url.startsWith("data:text/html")) {
                pageReady.countDown();
            }

            super.onPageFinished(view, url);

            // Sends the controller's progress value as the video duration, then signals that the
            // ad is prepared.
            reportVideoTime(controller.getProgress());
            notifyAdPrepared();
            pageFinished = true;
        }

    };

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final void invokeJs(String callback) {
        // Runs a no-argument callback on KitKat and later; evaluateJavascript does not exist below
        // that level.
        evaluateJavascript("javascript:" + callback + "();", null);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final void invokeJsCallback(String callback, String callbackId, String data) {
        // callbackId and data are spliced into the script verbatim, so data must already be a
        // valid JavaScript expression.
        evaluateJavascript("javascript:" + callback + "( " + callbackId + ", " + data + ");", null);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final void notifyVideoPrepared(float contentDuration) {
        // Locale.US keeps the decimal point as a dot; a comma from another locale would break the
        // script.
        evaluateJavascript(String.format(Locale.US, "javascript:native_onPreparedVideo('%f');", contentDuration), null);
    }

    public void reportVideoTime(int contentDuration) {
        // Milliseconds to seconds: 15000 becomes 15.0, sent as '15.000000'.
        float contentDurationInSeconds = contentDuration / 1000f;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            notifyVideoPrepared(contentDurationInSeconds);
        } else {
            super.loadUrl(String.format(Locale.US, "javascript:native_onPreparedVideo('%f');", contentDurationInSeconds));
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final void evaluatePlaybackTime(int elapsed, int contentDuration) {
        // Both times go to the page in seconds: elapsed 2500 of 15000 ms is sent as '2.500000' and
        // 15.000000.
        evaluateJavascript(String
                .format(Locale.US, "javascript:setTimeout(native_onUpdateTime('%f', %f), 0);", elapsed / 1000f,
                        contentDuration / 1000f), null
        );
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final void evaluateAdFinished(int elapsed, boolean completed, int contentDuration, int retryCount) {
        // elapsed is sent quoted as a string, while duration and retry count are bare numbers and
        // the flag is true or false.
        evaluateJavascript(
                String.format("javascript:setTimeout(native_onFinishedAd('%d', %d, %s, %d), 0);", elapsed,
                        contentDuration, completed, retryCount), null
        );
    }

    public void reportPlaybackTime(int elapsed, int contentDuration) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluatePlaybackTime(elapsed, contentDuration);
        } else {
            super.loadUrl(String.format(Locale.US, "javascript:setTimeout(native_onUpdateTime('%f', %f), 0);", elapsed / 1000f, contentDuration / 1000f));
        }
    }

    /**
     * A finish without a skip counts as a full run: retryCount is incremented and the reported
     * time is forced to the duration, so currentTime 4200, duration 15000 and retryCount 0 report
     * 15000 with retryCount 1. A skip reports the given time and leaves the count unchanged.
     */
    public void updateAdState(int currentTime, boolean skipped, int contentDuration) {
        if (!skipped) {
            retryCount++;
            currentTime = contentDuration;
        }

        // The skipped flag fills the completed argument of notifyAdFinished.
        notifyAdFinished(currentTime, skipped, contentDuration, retryCount);

        // The values stored here feed later sendViewLog entries.
        this.currentTime = currentTime;
        this.skipped = skipped;
    }

    public void notifyAdFinished(int elapsed, boolean completed, int contentDuration, int retryCount) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateAdFinished(elapsed, completed, contentDuration, retryCount);
        } else {
            super.loadUrl(String
                    .format("javascript:setTimeout(native_onFinishedAd('%d', %d, %s, %d), 0);", elapsed, contentDuration,
                            completed, retryCount));
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final void evaluateAdPrepared() {
        // Schedules native_onPreparedAd through setTimeout with zero delay, so it runs after the
        // current script.
        evaluateJavascript(String.format("javascript:setTimeout(native_onPreparedAd, 0);"), null);
    }

    public void notifyAdPrepared() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateAdPrepared();
        } else {
            super.loadUrl(String.format("javascript:setTimeout(native_onPreparedAd, 0);"));
        }
    }

    /**
     * Only the first call has effect, detected by adInfo being set. It releases the page latch,
     * stores the collaborators the bridge handlers use, and loads the cached template through
     * super.loadUrl, because this class's loadUrl does nothing.
     */
    public void initialize(AdViewController controller, ViewLogManager reporter, AdInfo adInfo, AdSession2 cache, AppConfig appConfig, AdDataSource tracker) {
        if (this.adInfo != null) {
            // already initialized
            return;
        }

        pageReady.countDown();

        this.adInfo = adInfo;
        this.cache = cache;
        this.controller = controller;
        this.tracker = tracker;
        this.appConfig = appConfig;
        this.reporter = reporter;

        // Load the ad template
        super.loadUrl("file://" + this.cache.getFile(this.cache.getTemplateName()).getPath());
    }

    /**
     * Gives the anonymous clients access to the real loadUrl, bypassing the no-op override.
     */
    private void loadUrlSuper(String urlString) {
        super.loadUrl(urlString);
    }

    /**
     * Resolves a cached file by name and accepts it only when its canonical path lies under the
     * template's canonical folder; the added separator stops a sibling folder with the same
     * prefix, such as /c/ad2 against /c/ad, from passing.
     */
    private File cacheFileWithinFolder(String name) throws IOException {
        File base = cache.getFile(cache.getTemplateName()).getCanonicalFile().getParentFile();
        File file = cache.getFile(name).getCanonicalFile();
        if (base == null || !file.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("File is outside the cache folder: " + name);
        }
        return file;
    }

    /**
     * Requests the URL without automatic redirects. A status other than 301 or 302 sends the user
     * to the market page of the configured package. A 301 or 302 whose Location is a market or
     * Play URL is loaded, and any other Location is followed recursively.
     */
    public final void followRedirects(String urlString) throws IOException {

        HttpURLConnection http = (HttpURLConnection) new URL(urlString).openConnection();
        http.setInstanceFollowRedirects(false);
        http.connect();
        int status = http.getResponseCode();
        http.disconnect();

        String location;
        if (status != HttpURLConnection.HTTP_MOVED_PERM &&
                status != HttpURLConnection.HTTP_MOVED_TEMP) {
            location = "market://details?id=" + appConfig.getPackageId();
            controller.loadUrl(location);
        } else {
            location = http.getHeaderField("Location");
            if (location.startsWith("market://") ||
                    location.startsWith("http://play.google.com") ||
                    location.startsWith("https://play.google.com")
                    ) {
                controller.loadUrl(location);

            } else {
                followRedirects(location);
            }
        }
    }

    /** Not supported */
    @Deprecated
    @Override
    public void setWebChromeClient(WebChromeClient client) {
    }

    /** Not supported */
    @Deprecated
    @Override
    public void loadUrl(String url) {
    }

    /** Not supported */
    @Deprecated
    @Override
    public void setDownloadListener(DownloadListener listener) {
    }

    /** Not supported */
    @Deprecated
    @Override
    public boolean canGoBack() {
        // History is reported empty in every direction, keeping the ad on its single page.
        return false;
    }

    /** Not supported */
    @Deprecated
    @Override
    public boolean canGoBackOrForward(int steps) {
        return false;
    }

    /** Not supported */
    @Deprecated
    @Override
    public boolean canGoForward() {
        return false;
    }

    /** Not supported */
    @Deprecated
    @Override
    public void clearView() {
    }

    /** Not supported */
    @Deprecated
    @Override
    public Bitmap getFavicon() {
        // Page metadata is withheld from callers: favicon, title and URL all return null.
        return null;
    }

    /** Not supported */
    @Deprecated
    @Override
    public String getTitle() {
        return null;
    }

    /** Not supported */
    @Deprecated
    @Override
    public String getUrl() {
        return null;
    }

    /** Not supported */
    @Deprecated
    @Override
    public void goBack() {
    }

    /** Not supported */
    @Deprecated
    @Override
    public void goBackOrForward(int steps) {
    }

    /** Not supported */
    @Deprecated
    @Override
    public void goForward() {
    }

    /** Not supported */
    @Deprecated
    @Override
    public void loadData(String data, String mimeType, String encoding) {
    }

    /** Not supported */
    @Deprecated
    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
    }

    /** Not supported */
    @Deprecated
    @Override
    public boolean pageDown(boolean bottom) {
        // Paging reports that nothing moved, matching the blocked drag gestures.
        return false;
    }

    /** Not supported */
    @Deprecated
    @Override
    public boolean pageUp(boolean top) {
        return false;
    }

    /** Not supported */
    @Deprecated
    @Override
    public void reload() {
    }

    /** Not supported */
    @Deprecated
    @Override
    public void setWebViewClient(WebViewClient client) {
    }

    /**
     * Not supported
     */
    @Deprecated
    @Override
    public void stopLoading() {

    }
}
