/*
 * Builds the AdRequestDto sent to the mediation server from stored preferences, global
 * initialization state, the caller's AdSettings, live device state and an optional SSP payload.
 * getAdRequestDto is the entry point, and each private helper turns one piece of Android system
 * state into the string the DTO expects. The privacy flags (GDPR, COPPA, ad tracking) and debug
 * mode come from the singleton InitializationManager, so initialization must have set them first.
 * isNetworkAvailable is a separate public check.
 */
package com.calrorel.sdk.model.util.common;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.calrorel.sdk.client.api.settings.AdSettings;
import com.calrorel.sdk.client.init.InitializationManager;
import com.calrorel.sdk.domain.enumeration.AdFormat;
import com.calrorel.sdk.domain.enumeration.AdSourceType;
import com.calrorel.sdk.model.dto.client.ssp_partners.SspPartner;
import com.calrorel.sdk.model.dto.provider.mediation.request.AdRequestDto;
import com.calrorel.sdk.model.util.provider.PrefUtil;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class DataCollectionUtil {

    public static AdRequestDto getAdRequestDto(AdFormat adFormat,
                                               WeakReference<Context> wrContext,
                                               AdSettings adSettings,
                                               String sspPayload) {

        // The helpers dereference this Context directly, so the weak reference must still hold a
        // live Context for the request to be built.
        Context context = wrContext.get();
        AdSourceType adSourceType = adSettings.getAdSourceType();

        /* Create a DTO for the ad request: */

        AdRequestDto adRequestDto = new AdRequestDto();

        // The publisher, app, device, supplier token, anon and request ids are read from stored
        // preferences by fixed keys, not computed here.
        adRequestDto.setPublisherId(PrefUtil.readPrefs(wrContext, "A_PUB_ID"));
        adRequestDto.setAppId(PrefUtil.readPrefs(wrContext, "A_APP_ID"));
        adRequestDto.setUrl(getUrl(adSourceType));
        adRequestDto.setOrientation(getDeviceOrientation(context));
        adRequestDto.setFormatType(adFormat.getValue());
        adRequestDto.setCountryCode(getCountyCode(context));
        adRequestDto.setConnectionType(getConnectionType(context));
        adRequestDto.setDeviceType(getDeviceType(context));
        adRequestDto.setDeviceId(PrefUtil.readPrefs(wrContext, "A_DEVICE_ID"));

        adRequestDto.setSdkVersion(getSdkVersion());

        // The DTO gets the source type's position, whereas getUrl branches on its ordinal.
        adRequestDto.setSourceType(adSourceType.getPosition());

        adRequestDto.setGdprConsent(InitializationManager.getInstance().getGdprConsent().getType());

        adRequestDto.setBundleId("com.calrorel.sdk");

        adRequestDto.setLmtAdTracking(InitializationManager.getInstance().getAdTrackingType().getType());

        adRequestDto.setCoppaRegulationsUsed(InitializationManager.getInstance().getCoppaRegulationsUsed().getType());

        adRequestDto.setDoesGdprApply(InitializationManager.getInstance().getGdprApplyingType().getType());

        adRequestDto.setSupplierToken(PrefUtil.readPrefs(wrContext, "A_SUPPLIER_TOKEN"));

        adRequestDto.setDebugMode(InitializationManager.getInstance().isDebugMode());

        adRequestDto.setAnonId(PrefUtil.readPrefs(wrContext, "ANON_ID"));
        adRequestDto.setRequestId(PrefUtil.readPrefs(wrContext, "REQUEST_ID"));

        /* Set optional parameters from AdSettings object: */

        if (adSettings.getAppId() != null) adRequestDto.setSiteId(adSettings.getAppId());

        // A null height, width or app id leaves that DTO field unset, while targeting is copied
        // even when it is null.
        if (adSettings.getHeight() != null) adRequestDto.setHeight(adSettings.getHeight());

        if (adSettings.getWidth() != null) adRequestDto.setWidth(adSettings.getWidth());
        adRequestDto.setTargeting(adSettings.getTargetingParams());

        // sspPayload additional processing step:

        if (sspPayload != null && !sspPayload.isEmpty()) {
            System.out.println("*** AIR sspPayload before parse = " + sspPayload);
            // The payload is parsed as a JSON array of SspPartner and re-keyed by partner name, so
            // a later entry with a duplicate name replaces the earlier one; a null or empty
            // payload leaves the partner map unset.
            List<SspPartner> sspPartners = Arrays.asList(SerializationUtil.GSON.fromJson(sspPayload, SspPartner[].class));
            HashMap<String, SspPartner> map = new HashMap<>();
            for (SspPartner sspPartner : sspPartners) {
                map.put(sspPartner.getPartnerName(), sspPartner);
            }
            adRequestDto.setSspPartners(map);
            System.out.println("*** AIR parsed = " + adRequestDto.getSspPartners());
        }

        return adRequestDto;
    }

    private static String getUrl(AdSourceType adSourceType) {
        // The base address can be overridden with the airads.server.url system property; the path
        // is appended to whichever base is used.
        String server = System.getProperty("airads.server.url", "https://console.mediation.example");
        // The source type with ordinal 1 uses the network ad endpoint, all others the plain one
        if (adSourceType.ordinal() != 1) {
            return server + "/air-ads-server/api/ads/get";
        }
        return server + "/air-ads-server/api/ads/network/ad";
    }

    private static String getCountyCode(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Uses the SIM's country ISO code, so the value follows the SIM rather than the device's
        // location.
        return telephonyManager.getSimCountryIso();
    }

    private static String getDeviceIdentifier(Context context){
        return DeviceUtils.getDeviceIdentifier(context);
    }

    private static String getConnectionType(Context context){
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return getConnectionName(activeNetwork);
    }

    /**
     * Any active network other than Wi-Fi, such as mobile or Ethernet, is reported as DATA; no
     * active network gives EMPTY.
     */
    private static String getConnectionName(NetworkInfo activeNetwork) {
        if (activeNetwork != null){
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI){
                return "WIFI";
            }else{
                return "DATA";
            }
        }
        return "EMPTY";
    }

    public static boolean isNetworkAvailable(Context applicationContext) {
        if (applicationContext == null) return false;
        ConnectivityManager connectivityManager = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true only when an active network exists and is connected; a null Context returns
        // false before any system service is touched.
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static String getDeviceOrientation(Context context){
        // Any orientation other than portrait, including undefined, is reported as landscape.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            return "portrait";
        }else{
            return "landscape";
        }
    }

    private static String getDeviceType(Context context) {
        if (isTablet(context)){
            return "TABLET";
        }else{
            return "PHONE";
        }
    }
    /**
     * Masking screenLayout keeps only the size class; LARGE and XLARGE count as tablets, SMALL and
     * NORMAL do not.
     */
    private static boolean isTablet(Context context){
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private static String getDeviceIdType(Context context){
        return DeviceUtils.getDeviceIdentifierType(context);
    }

    /**
     * Height comes first: a display 1080 wide and 2220 tall gives "2220x1080".
     */
    private static String getDeviceScreenDimensions(Context context){
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        return height + "x" + width;
    }

    private static String getDeviceModelName() {
        return Build.MODEL;
    }

    private static String getDeviceOSVersion(){
        return Build.VERSION.RELEASE;
    }

    private static String getDeviceSystem(){
        return  "Android ";
    }

    /**
     * Sent as the request's SDK version; it is a constant, not read from build metadata.
     */
    private static String getSdkVersion(){
        return "2.0.android";
    }
}
