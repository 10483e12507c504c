/*
 * Sends init and ad requests over HTTP for a delivery model and reports the outcome to a
 * DataTransitionListener. handle stores the connector and the listener, then dispatches on the
 * transaction type to send an init request, an ad request or both. Self-supply-platform ads first
 * collect partner bid tokens and then POST a JSON body, while other sources send a GET with query
 * parameters. Every request is enqueued, so the listener callbacks arrive on OkHttp threads after
 * handle has returned.
 */
package com.calrorel.sdk.provider.handler.impl;

import android.net.Uri;
import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.calrorel.sdk.client.init.InitializationManager;
import com.calrorel.sdk.domain.enumeration.AdSourceType;
import com.calrorel.sdk.model.constant.Constants;
import com.calrorel.sdk.model.dto.BaseModel;
import com.calrorel.sdk.model.dto.client.ssp_partners.SspPartner;
import com.calrorel.sdk.model.dto.provider.enumeration.AErrorCode;
import com.calrorel.sdk.model.dto.provider.mediation.request.AdRequestDto;
import com.calrorel.sdk.model.dto.provider.mediation.request.InitRequestDto;
import com.calrorel.sdk.model.dto.provider.mediation.response.AdResponseDto;
import com.calrorel.sdk.model.listener.domain.DataTransitionListener;
import com.calrorel.sdk.model.manager.bidding_ads.base.BiddingInfoListener;
import com.calrorel.sdk.model.manager.bidding_ads.base.PartnersBiddingInfoRetriever;
import com.calrorel.sdk.model.util.common.SerializationUtil;
import com.calrorel.sdk.model.util.log.ALog;
import com.calrorel.sdk.provider.connector.AbstractConnector;
import com.calrorel.sdk.provider.connector.rest.HttpConnector;
import com.calrorel.sdk.provider.handler.OperationHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handling of all delivery calls.
 *
 */
public final class DeliveryHandler implements OperationHandler {

    private HttpConnector httpConnector;
    private BaseModel model;
    private Gson gson;

    /**
     * Set in handle and read later from network callback threads.
     */
    private DataTransitionListener listener;

    /**
     * Taken from InitializationManager at construction. It is null when initialization has not
     * run, and sendAdRequest checks for that.
     */
    private PartnersBiddingInfoRetriever biddingInfoRetriever;

    public DeliveryHandler(BaseModel model) {
        this.model = model;
        biddingInfoRetriever = InitializationManager.getInstance().getPartnersBiddingInfoRetriever();
    }

    @Override
    public <T extends AbstractConnector> void handle(DataTransitionListener listener, T connector) throws IOException {
        // The caller must pass an HttpConnector, because any other connector makes this cast throw
        // ClassCastException.
        this.httpConnector = (HttpConnector) connector;
        this.listener = listener;
        // The connector and listener must be set before dispatch, since every send path uses both.
        defineInteraction(model);
    }

    private void defineInteraction(BaseModel model) throws IOException {
        // Dispatch by the position of the transaction type
        switch (model.getTransactionType().ordinal()) {
            // Ordinal 3 enqueues an init request and then an ad request. Their responses can
            // arrive in either order, and each one calls the listener. The model must cast to both
            // InitRequestDto and AdRequestDto. Ordinal 2 sends only the ad request, and any other
            // ordinal sends nothing, so reordering the enum changes the dispatch.
            case 3: {
                sendInitRequest(model);
                sendAdRequest(model);
            }
            break;
            case 2:
                sendAdRequest(model);
                break;
        }
        // Runs after every dispatch, even when nothing was sent. It only logs.
        handleException(model);
    }

    private void sendInitRequest(BaseModel model) throws IOException {
        ALog.d("API_A", "sendInitRequest");
        // A model that is not an InitRequestDto throws here, before anything is enqueued.
        Request request = prepareInitRequest((InitRequestDto) model);
        this.httpConnector.sendRequestAsync(request, new Callback() {

            @Override
            public void onFailure(final Request request, final IOException e) {
                // Reports the IOException's message, which may be null.
                listener.onError(AErrorCode.INVALID_INIT_PROCEDURE, e.getMessage());
                handleException(model);
            }

            @Override
            public void onResponse(final Response response) throws IOException {
                // Any status code reaches this path. The whole body is read as a string and parsed
                // as AdResponseDto, and a read or parse exception propagates out of the callback
                // instead of reaching the listener.
                listener.onSuccess(SerializationUtil.deserializeObject(response.body().string(), AdResponseDto.class));
            }

        });
    }

    private void sendAdRequest(BaseModel model) throws IOException {
        ALog.d("API_A", "sendAdRequest");
        final AdRequestDto adRequestDto = (AdRequestDto) model;
        if (biddingInfoRetriever == null) {
            // AirAds.initialize has not run: no publisher ids and no bidding info to send.
            listener.onError(AErrorCode.INVALID_INIT_PROCEDURE, "AirAds.initialize must be called before loading ads");
            return;
        }

        // Checking if the ad comes from self supply platform or from a remote server
        if (adRequestDto.getSourceType().intValue() == AdSourceType.SELF_SUPPLY_PLATFORM.getPosition()) {
            // Bidder info arrives asynchronously. Only once it is received is the partner map
            // replaced and the ad call made, so bidToken sees the returned tokens.
            biddingInfoRetriever.getBidderInfoForPartners(adRequestDto.getSspPartners(), new BiddingInfoListener() {
                @Override
                public void onError() {
                    // Failing to get bidder info ends the request with NO_FILL, and no ad call is
                    // made.
                    listener.onError(AErrorCode.NO_FILL, "*** AIR - Error getting bidders info");
                }

                @Override
                public void onReceived(HashMap<String, SspPartner> sspPartners) throws IOException {
                    adRequestDto.setSspPartners(sspPartners);
                    getAdHttpCall(adRequestDto);
                }
            });
        } else {
            getAdHttpCall(adRequestDto);
        }
    }

    private void getAdHttpCall(final AdRequestDto adRequestDto) throws IOException {
        Request request = prepareAdRequest(adRequestDto);
        this.httpConnector.sendRequestAsync(request, new Callback() {

            @Override
            public void onFailure(final Request request, final IOException e) {
                // A transport failure is reported as NO_FILL, logged, and then passed to
                // handleException, which only logs.
                listener.onError(AErrorCode.NO_FILL, e.getMessage());
                ALog.e("API_A", "handleException[Ads]" + e.getMessage());
                handleException(adRequestDto);
            }

            @Override
            public void onResponse(final Response response) {
                ALog.i("API_A", "onResponse[Ads]");
                try {
                    ALog.i("API_A", "*** AIR onResponse code = " + response.code());
                    // string() reads the whole body and closes it, and the body can be read only
                    // once, so the logged text is the same text that is parsed next.
                    final String json = response.body().string();
                    ALog.i("API_A", "*** AIR onResponse json = " + json);
                    // Any read or parse exception is caught below and reported as NO_FILL, so this
                    // path gives the listener exactly one of onSuccess or onError.
                    AdResponseDto adResponseDto = (AdResponseDto) SerializationUtil.deserializeObject(json, AdResponseDto.class);
                    listener.onSuccess(adResponseDto);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onError(AErrorCode.NO_FILL, e.getMessage());
                }
            }

        });
    }

    @Override
    public void handleException(BaseModel model) {
        ALog.d("API_A", "handleException");
    }

    /**
     * Returns the named partner's "bidToken" param as a string, or null when the map, the partner,
     * its params, the key or the value is missing or JSON null. For example, a "mintegral" entry
     * with params {"bidToken":"abc"} gives "abc", and a missing "facebook25" entry gives null.
     */
    private static String bidToken(HashMap<String, SspPartner> partners, String name) {
        SspPartner partner = partners == null ? null : partners.get(name);
        if (partner == null || partner.getParams() == null
                || partner.getParams().get("bidToken") == null
                || partner.getParams().get("bidToken").isJsonNull()) {
            return null;
        }
        return partner.getParams().get("bidToken").getAsString();
    }

    private Request prepareInitRequest(InitRequestDto initRequestDto) {
        // Builds a GET request, which is the builder's default method, to the DTO's URL and sets
        // the publisher and app id headers.
        return httpConnector.createRequest()
                .url(initRequestDto.getUrl())
                .addHeader("XAirAdsPubId-0829", initRequestDto.getPublisherId())
                .addHeader("XAirAdsAppId-1364", initRequestDto.getApplicationId())
                .build();
    }

    private Request prepareAdRequest(AdRequestDto adRequestDto) {

        // HttpUrl.parse returns null for a malformed URL, so a bad URL makes this line throw
        // NullPointerException.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(adRequestDto.getUrl()).newBuilder();

        // Uses the same source-type test as sendAdRequest to choose between a POST with a JSON
        // body and a GET with query parameters.
        if (adRequestDto.getSourceType().intValue() == AdSourceType.SELF_SUPPLY_PLATFORM.getPosition()) {

            // For self supplied ads
            JSONObject jsonBody = new JSONObject();
            try {
                jsonBody.put("publisherId", adRequestDto.getPublisherId());
                jsonBody.put("lang", Locale.getDefault().getLanguage());
                jsonBody.put("siteId", adRequestDto.getSiteId());
                jsonBody.put("deviceType", adRequestDto.getDeviceType());
                jsonBody.put("countryCode", adRequestDto.getCountryCode());
                jsonBody.put("formatType", adRequestDto.getFormatType());
                jsonBody.put("sourceType", adRequestDto.getSourceType());
                jsonBody.put("gdprConsent", adRequestDto.getGdprConsent());
                jsonBody.put("token", adRequestDto.getSupplierToken());
                jsonBody.put("orientation", adRequestDto.getOrientation());
                jsonBody.put("sdkVersion", adRequestDto.getSdkVersion());
                // The boolean is sent as 1 or 0.
                jsonBody.put("debugMode", adRequestDto.isDebugMode() ? 1 : 0);
                jsonBody.put("appId", adRequestDto.getAppId());
                jsonBody.put("coppa", adRequestDto.getCoppaRegulationsUsed());
                jsonBody.put("connectionType", adRequestDto.getConnectionType());
                jsonBody.put("lmt", adRequestDto.getLmtAdTracking());
                jsonBody.put("height", adRequestDto.getHeight());
                jsonBody.put("width", adRequestDto.getWidth());
                jsonBody.put("gdpr", adRequestDto.getDoesGdprApply());
                // JSONObject.put with a null value removes the key, so "partners" is never in the
                // body. Any getter above that returns null likewise leaves its key out.
                jsonBody.put("partners", null);
                jsonBody.put("gaid", adRequestDto.getDeviceId());
                jsonBody.put("anonId", adRequestDto.getAnonId());
                jsonBody.put("aReqId", adRequestDto.getRequestId());
                jsonBody.put("targeting", adRequestDto.getTargeting());

                JSONObject additionalProperties = new JSONObject();
                HashMap<String, SspPartner> partners = adRequestDto.getSspPartners();
                // A missing partner entry or bidToken param gives a null token, which is left out
                // of the request.
                additionalProperties.putOpt("mtgBuyerUID", bidToken(partners, "mintegral"));
                additionalProperties.putOpt("fbBuyerUID", bidToken(partners, "facebook25"));
                // additionalProperties is sent even when it is empty, which happens when neither
                // token exists.
                jsonBody.put("additionalProperties", additionalProperties);

            } catch (JSONException e) {
                // A JSONException is printed, and the body is still sent with whatever fields were
                // added before it.
                e.printStackTrace();
            }

            String bodyText = String.valueOf(jsonBody);

            RequestBody requestBody = RequestBody.create(Constants.Media.JSON, bodyText);

            // For POST the URL is used as given, with no query parameters added.
            HttpUrl fullUrl = urlBuilder
                    .build();

            System.out.println("*** POST: " + fullUrl.toString());
            System.out.println("*** BODY: " + bodyText);

            return httpConnector.createRequest()
                    .url(fullUrl)
                    .post(requestBody)
                    .build();

        } else {

            // For remote supplied platform ads
            urlBuilder.addQueryParameter("publisherId", adRequestDto.getPublisherId());
            urlBuilder.addQueryParameter("appId", adRequestDto.getAppId());
            urlBuilder.addQueryParameter("orientation", adRequestDto.getOrientation());
            urlBuilder.addQueryParameter("formatType", String.valueOf(adRequestDto.getFormatType()));
            urlBuilder.addQueryParameter("countryCode", adRequestDto.getCountryCode());
            urlBuilder.addQueryParameter("connectionType", adRequestDto.getConnectionType());
            urlBuilder.addQueryParameter("deviceType", adRequestDto.getDeviceType());
            urlBuilder.addQueryParameter("deviceId", adRequestDto.getDeviceId());
            urlBuilder.addQueryParameter("sdkVersion", (adRequestDto.getSdkVersion()));
            urlBuilder.addQueryParameter("gdprConsent", "" + adRequestDto.getGdprConsent());
            urlBuilder.addQueryParameter("sourceType", adRequestDto.getSourceType().toString());
            urlBuilder.addQueryParameter("bundleId", adRequestDto.getBundleId());
            urlBuilder.addQueryParameter("debugMode", adRequestDto.isDebugMode() ? "1" : "0");
            urlBuilder.addQueryParameter("anonId", adRequestDto.getAnonId());
            urlBuilder.addQueryParameter("aReqId", adRequestDto.getRequestId());
            // targeting is encoded once with Uri.encode and added as already encoded, so the
            // builder does not encode it again. For example, {"a":"b"} becomes
            // %7B%22a%22%3A%22b%22%7D. A null targeting is sent as the text "null".
            urlBuilder.addEncodedQueryParameter("targeting", Uri.encode(String.valueOf(adRequestDto.getTargeting())));

            HttpUrl fullUrl = urlBuilder
                    .build();
            System.out.println("*** GET: " + fullUrl.toString());

            return httpConnector.createRequest()
                    .url(fullUrl)
                    .get()
                    .build();

        }

    }

}
