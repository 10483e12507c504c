/*
 * Collects publisher, ad, app, SDK and device details plus tracking, carrier, user agent, response
 * type, country, location and targeting into one request, and serializes it as the JSON body that
 * ConfigFetcher posts. RequestBuilder reads most values from the Context in its constructor and
 * lets the caller set the publisher, ad format and size, and settings. fetchAdRequest then builds
 * DeviceDetails on a worker thread, creates the AdRequest, checks the publisher IDs and reports
 * through AdRequestListener. The AdRequest constructor copies the builder's fields at that moment,
 * so every setter call must come before fetchAdRequest.
 */
package app.mediation.request;

import app.ads.banner.AdFormat2;
import app.util.AdLogger;
import app.util.AdvertisingIdHelper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.zenmerel.galtalin.ads.XmAdSize;
import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.adsettings.XmLocation;
import com.zenmerel.galtalin.ads.internal.common.request.PublisherDetails;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRequest {

    private PublisherDetails publisherDetails;
    private AdDetails adDetails;
    private ApplicationDetails appDetails;
    private SdkInfo sdkDetails;
    private DeviceDetails deviceDetails;
    private JSONObject targeting;
    private boolean tracking;
    private String carrier;
    private String userAgent;
    private String responseType;
    private String countryCode;
    private HashMap<String, Double> location;

    private AdRequest(@NonNull AdRequest.RequestBuilder builder) {
        this.publisherDetails = builder.publisher;
        this.adDetails = builder.adDetails;
        this.appDetails = builder.appDetails;
        this.sdkDetails = builder.sdkDetails;
        this.deviceDetails = builder.deviceDetails;
        this.targeting = builder.targeting;
        this.tracking = builder.tracking;
        this.carrier = builder.carrier;
        this.userAgent = builder.userAgent;
        this.responseType = builder.responseType;
        // Location is flattened into a map with locationLatitude and locationLongitude; without a
        // location the map stays empty and serializes as {}.
        this.location = this.buildLocationMap(builder.location);
        this.countryCode = builder.countryCode;
    }

    private HashMap<String, Double> buildLocationMap(XmLocation xmLocation) {
        HashMap<String,Double> location = new HashMap<>();
        if(xmLocation != null) {
            location.put("locationLatitude", xmLocation.getLatitude());
            location.put("locationLongitude", xmLocation.getLongitude());
        }

        return location;
    }

    public PublisherDetails getPublisherDetails() {
        return this.publisherDetails;
    }


    /**
     * Requires publisherDetails, adDetails, appDetails, sdkDetails and deviceDetails to be
     * non-null, and deviceDetails is only set inside fetchAdRequest. Null values, sub-objects
     * whose toJson returned null, and parentAReqId leave their key out. On JSONException the
     * method returns an empty string, which ConfigFetcher still posts.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("pubDtls", this.publisherDetails.toJson())
                    .put("avDtls", this.adDetails.toJson())
                    .put("avTrckEnabled", this.tracking)

                    .put("carrier", this.carrier)
                    .put("ua", this.userAgent)
                    .put("resType", this.responseType)
                    .put("loc", new JSONObject(this.location))
                    .put("cntryCode", this.countryCode)
                    .put("app", this.appDetails.toJson())
                    .put("sdk", this.sdkDetails.toJson())
                    .put("dev", this.deviceDetails.toJson())
                    .put("trgting", this.targeting)
                    .put("parentAReqId", null);
            return jsonObject.toString();
        } catch (JSONException e) {
            AdLogger.logError("AdRequest json formatting error ::", e);
            return "";
        }
    }

    public static class RequestBuilder {
        private PublisherDetails publisher;
        private AdDetails adDetails;
        private boolean tracking;
        private JSONObject targeting;
        private String carrier;
        private String userAgent;
        private String responseType;
        private String countryCode;
        private XmLocation location;
        private Context context;
        private ApplicationDetails appDetails;
        private SdkInfo sdkDetails;
        private DeviceDetails deviceDetails;

        /**
         * Reads carrier, user agent, country and app details from the Context immediately, and
         * since buildUserAgent creates a WebView, the constructor belongs on the UI thread.
         * Defaults are an empty PublisherDetails and AdDetails, response type JSON, and tracking
         * from AdvertisingIdHelper.
         */
        public RequestBuilder(Context context) {
            this.context=context;
            this.publisher = new PublisherDetails();
            this.adDetails = new AdDetails();
            this.carrier = getCarrierName(context);
            this.userAgent = this.buildUserAgent(context);
            this.defaultResponseType();
            this.responseType = "JSON";
            this.countryCode = getCountryIso(context);
            this.appDetails = new ApplicationDetails(context);
            this.sdkDetails = new SdkInfo();
            this.tracking = AdvertisingIdHelper.isAdTrackingEnabled();

        }



        public RequestBuilder setPublisher(PublisherDetails publisherDetails) {
            this.publisher = publisherDetails;
            return this;
        }

        /**
         * Writes into the builder's single AdDetails, so a later call overwrites the type and size
         * from an earlier one.
         */
        public RequestBuilder setAdDetails(AdFormat2 type, XmAdSize size) {
            this.adDetails.setAdType(type);
            this.adDetails.setAdSize(size);
            return this;
        }

        /**
         * Replaces both location and targeting, including with null when the settings return none.
         */
        public RequestBuilder applySettings(XmAdSettings adSettings) {
            this.location = adSettings.getLocation();
            this.targeting = adSettings.getTargetingParams();
            return this;
        }

        /**
         * The WebView is destroyed in finally, so it is released even if reading the user agent
         * string throws.
         */
        private String buildUserAgent(Context context) {
            WebView webView = new WebView(context);
            try {
                return webView.getSettings().getUserAgentString();
            } finally {
                webView.destroy();
            }
        }

        private String defaultResponseType() {
            return "JSON";
        }

        /**
         * Success is posted to the Looper of the calling thread, while both failure callbacks run
         * directly on the worker thread. Any Exception or Error, for example from building
         * DeviceDetails, is reported as UNSPECIFIED.
         */
        public void fetchAdRequest(AdRequestListener listener) {
            final Handler handler = new Handler(Looper.myLooper());
            (new Thread(new Runnable() {
                public void run() {
                    try {
                        RequestBuilder.this.deviceDetails = new DeviceDetails(RequestBuilder.this.context);
                        // deviceDetails is stored on the builder first, because the AdRequest
                        // constructor copies it from there.
                        final AdRequest adRequest = new AdRequest(RequestBuilder.this);
                        if (adRequest.getPublisherDetails() == null) {
                            listener.onAdRequestFailed(XmErrorCode.UNSPECIFIED);
                            return;
                        }

                        String appId = adRequest.getPublisherDetails().getAppId();
                        String siteId = adRequest.getPublisherDetails().getPublisherId();
                        // Both appId and publisherId must be non-null and non-empty; for example,
                        // appId "x" with an empty publisherId fails with INVALID_INIT_DETAILS.
                        if (!(appId == null || appId.equals("") || siteId == null || siteId.equals(""))) {
                            AdLogger.logConfig("In AdRequest DevId = " + adRequest.deviceDetails.getDevId());
                            handler.post(new Runnable() {
                                public void run() {
                                    if (listener != null) {
                                        listener.onAdRequestReady(adRequest);
                                    } else {
                                        AdLogger.logConfig("Ad Request Listener is null");
                                    }

                                }
                            });
                        } else {
                            listener.onAdRequestFailed(XmErrorCode.INVALID_INIT_DETAILS);
                        }
                    } catch (Exception e) {
                        if (listener != null) {
                            listener.onAdRequestFailed(XmErrorCode.UNSPECIFIED);
                        }
                    } catch (Error e) {
                        if (listener != null) {
                            listener.onAdRequestFailed(XmErrorCode.UNSPECIFIED);
                        }
                    }

                }
            })).start();
        }

        private String getCarrierName(Context context) {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
        }

        private String getCountryIso(Context context) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The SIM country is an ISO code such as "us", and it can be empty when no SIM
            // provides one.
            return tm.getSimCountryIso();
        }
    }
}
