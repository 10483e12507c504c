/*
 * Turns ad playback events into tracking traffic and presenter calls. buildPayload serializes
 * session, config and app settings into one JSON string. trackUrl and trackView add device
 * parameters from appendDeviceParams and an md5 check value named cd to event URLs. trackUrl then
 * opens the URL through the presenter, while trackView queues a ViewLogEntry with ViewLogManager.
 * checkRedirect probes URLs on tracked hosts with a blocking GET on the shared background pool,
 * and loadThread is the one mutable field.
 */
package ad.video.cache;

import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackingManager2 implements AdEventListener2 {

    public final AdPresenter presenter;
    public final Creative2 sessionInfo;
    public final ViewLogManager sender;
    public final AdDataSource deviceInfo;
    public final AdSession2 session;
    public final AdConfig2 config;
    public final AppConfig settings;
    /**
     * Assigned only in the click-mode branch of trackUrl; while that thread is alive, every new
     * trackUrl call returns at once.
     */
    public Thread loadThread;

    public TrackingManager2(AdPresenter presenter, Creative2 sessionInfo, ViewLogManager sender, AdDataSource deviceInfo, AdSession2 session, AdConfig2 config, @NonNull AppConfig settings) {
        this.presenter = presenter;
        this.sessionInfo = sessionInfo;
        this.sender = sender;
        this.deviceInfo = deviceInfo;
        this.session = session;
        this.config = config;
        this.settings = settings;
    }

    /**
     * Groups values into device, conversionItems, baseLogItems and settings objects, plus
     * top-level mute, skip and view-time fields. It returns null if any put throws JSONException,
     * but other exceptions, such as one from a null AppConfig, are not caught.
     */
    public String buildPayload() {
        JSONObject payload;
        try {
            payload = new JSONObject();
            JSONObject device = new JSONObject();
            Config.getInstance();
            device.put("plt", "android");
            device.put("sdkv", "1.1.11");
            payload.put("device", device);
            JSONObject conversionItems = new JSONObject();
            conversionItems.put("conversion_trace_mode", session.getAppConfig().getConversionTraceMode());
            conversionItems.put("ct_ctid_query_name", session.getAppConfig().getCtidQueryName());
            conversionItems.put("ct_amid_query_name", session.getAppConfig().getAmidQueryName());
            conversionItems.put("ct_adid_query_name", session.getAppConfig().getAdidQueryName());
            conversionItems.put("ct_cb_query_name", session.getAppConfig().getCbQueryName());
            conversionItems.put("ct_hzid_query_name", session.getAppConfig().getHzidQueryName());
            conversionItems.put("shzi", session.getAppConfig().getShzi());
            payload.put("conversionItems", conversionItems);
            JSONObject baseLogItems = new JSONObject();
            baseLogItems.put("zone_id", config.getZoneId());
            baseLogItems.put("campaign_id", session.getAppConfig().getCampaignId());
            baseLogItems.put("creative_id", session.getCreativeId());
            baseLogItems.put("ad_media_id", session.getAppConfig().getAdMediaId());
            payload.put("baseLogItems", baseLogItems);
            JSONObject settingsJson = new JSONObject();
            // deviceInfo.getSettings() must return a SessionImpl, here and in trackView, or the
            // cast throws ClassCastException.
            settingsJson.put("log_click_url", ((SessionImpl) deviceInfo.getSettings()).getLogClickUrl());
            payload.put("settings", settingsJson);
            payload.put("view_completed_tracking_url", session.getViewCompletedTrackingUrl());
            payload.put("ec", session.getAppConfig().getEc());
            payload.put("isDefaultMute", config.isDefaultMute());
            payload.put("allowed_skip", config.isSkipAllowed());
            payload.put("skippable_after_sec", config.getSkippableAfterSec());
            payload.put("force_view_seconds", session.getForceViewSeconds());
            return payload.toString();
        } catch (JSONException ignored) {
            AdLog.checkDebugMode();
        }
        return null;
    }

    public void onResult(RequestedOrientation o) {
        presenter.onResult(o);
    }

    public void trackUrl(String url) {
        if (loadThread != null && loadThread.isAlive()) return;
        try {
            // The part after the first '?' is replaced by its enriched query: for base?a=1 the
            // base is kept and a=1 becomes appendDeviceParams("a=1"). A MalformedURLException
            // leaves url unchanged.
            String query = appendDeviceParams(new URL(url).getQuery());
            final String appendUrl = url.split("\\?")[0];
            url = appendUrl + "?" + query;
        } catch (MalformedURLException e) {
        }
        // Both values are joined with '&', so the URL is expected to already carry a query.
        // sessionInfo must be a DefaultCreative here and in trackView.
        final String newUrl = String.format("%s&ad_deliver_test=%s&vt=%s", url, deviceInfo.getTitle(), ((DefaultCreative) sessionInfo).getViewType());
        // cd hashes only the encoded query of the URL built so far, so it covers the device
        // parameters, ad_deliver_test and vt but not itself.
        final String fullUrl = String.format("%s&cd=%s", newUrl,HashUtil.md5(Uri.parse(newUrl).getEncodedQuery()));
        boolean newFlow;
        // A null or empty click mode opens the URL on the calling thread, and any other value
        // opens it on a new thread.
        if(settings.getClickMode()!= null && !settings.getClickMode().equals("")) newFlow = true;
        else newFlow = false;
        if(newFlow){
            try {
                loadThread = new Thread(new Runnable() {
                    public void run() {
                        getPresenter(TrackingManager2.this).onOpenUrl(fullUrl);
                    }
                });
                loadThread.start();
            }catch(Exception e){
            }
        }
        else presenter.onOpenUrl(fullUrl);
    }

    public static AdPresenter getPresenter(TrackingManager2 manager2) {
        return manager2.presenter;
    }

    /**
     * Unlike trackUrl, this passes the whole URL to appendDeviceParams, puts vt before
     * ad_deliver_test, and hashes the entire URL string for cd rather than only its query.
     * AdTracker hears of the view only when sender.addEntry returns true.
     */
    public void trackView(final String urlFromEvent, boolean closed, float skippedOnSec) {
        String finalUrl = urlFromEvent;
        if(finalUrl != null) {
            finalUrl = appendDeviceParams(urlFromEvent);
            finalUrl = String.format("%s&vt=%s&ad_deliver_test=%s", finalUrl, ((DefaultCreative) sessionInfo).getViewType(),deviceInfo.getTitle());
        }
        finalUrl = String.format("%s&cd=%s", finalUrl, HashUtil.md5(finalUrl));
        // skippedOnSec is stored as a string, so 5.5f becomes "5.5", while the AdTracker call
        // below truncates it to 5. The timestamp is the current time.
        ViewLogEntry entry = new ViewLogEntry(config.getZoneEid(), String.valueOf(session.getAdId()), String.valueOf(session.getCreativeId()), String.valueOf(skippedOnSec), closed, ((DefaultCreative) sessionInfo).getViewType(), finalUrl, false, Calendar.getInstance().getTime());
        if (sender.addEntry(entry, ((SessionImpl) deviceInfo.getSettings()).getViewLogUrl())) {
            AdTracker.onPlaybackState((int) skippedOnSec, closed,1, config.getZoneEid());
        }
    }

    public void onVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            presenter.onPause();
        } else {
            presenter.onReady();
        }
    }

    /**
     * Matches by substring, not equality: a tracked entry "abc" matches the host "xabcx". A URI
     * without a host, or an empty tracked list, returns false.
     */
    public boolean isTrackedHost(@NonNull Uri uri) {
        String host = uri.getHost();
        String[] trackedHosts = settings.getTrackedHosts();
        for (String trackedHost : trackedHosts) {
            if (host != null && host.contains(trackedHost)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns -1 for untracked hosts. Otherwise it sends one GET on the background pool and blocks
     * on get() with no timeout, returning the status code, or -1 on failure or interruption.
     */
    public int checkRedirect(@NonNull final String url) {
        if (!isTrackedHost(Uri.parse(url))) {
            return -1;
        }
        Future<Integer> t = ExecutorHub.backgroundExecutor.submit(new Callable<Integer>() {
            public Integer call() {
                int statusCode = -1;
                HttpURLConnection connection = null;
                try {
                    URL obj = new URL(url);
                    // HttpURLConnection follows same-protocol redirects by default, so a 3xx code
                    // comes back mainly when a redirect crosses between http and https.
                    connection = (HttpURLConnection) obj.openConnection();
                    connection.setRequestMethod("GET");
                    connection.connect();
                    statusCode = connection.getResponseCode();
                } catch (MalformedURLException e) {
                } catch (IOException e) {
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                    // Returning from finally discards any exception thrown above, so unchecked
                    // failures also yield statusCode, which is still -1 if no response code was
                    // read.
                    return statusCode;
                }
            }
        });
        try {
            return t.get();
        } catch (InterruptedException e) {
            return -1;
        } catch (ExecutionException e2) {
            return -1;
        }
    }

    /**
     * Adds platform, app, language, device, display, OS, advertising id, network, SDK, app version
     * and conversion trace mode to the parsed query and returns the serialized result. Any
     * exception returns s unchanged and discards parameters already added.
     */
    public final String appendDeviceParams(String s) {
        QueryParams params;
        try {
            params = new QueryParams(s);
            Config.getInstance();
            params.put("plt", "android");
            params.put("appid", Config.getAppId());
            params.put("lang", Config.getLanguage());
            Config.getDeviceModel();
            params.put("dvbrnd", Build.BRAND);
            Config.getDeviceType();
            params.put("dvnm", Build.DEVICE);
            params.put("dpw", Config.getDisplayWidth());
            params.put("dph", Config.getDisplayHeight());
            Config.getCity();
            params.put("osv", Build.VERSION.RELEASE);
            params.put("dpr", Config.getDisplayRatio());
            params.put("gaid", Config.getGaid());
            params.put("nws", Config.getNetworkState());
            params.put("sdkv", "1.1.11");
            params.put("appv", Config.getAppVersion());
            params.put("conversion_trace_mode", session.getAppConfig().getConversionTraceMode());

            s = params.toString();
        } catch (Exception e) {
        }
        return s;
    }
}
