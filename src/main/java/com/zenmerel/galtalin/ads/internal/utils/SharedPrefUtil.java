/*
 * Reads and writes the SDK's persisted settings in one private SharedPreferences file named
 * XM_PREF, with a static save and get method for each value. Each call reopens that file by name
 * from the given Context, so all methods share one key space. Savers stage values on an editor and
 * call apply. Getters fall back to fixed defaults when a key was never stored, so callers can read
 * before any save. A few methods add logic: banner refresh values protect server-sourced data, the
 * anonymous id is created on first read, and placement ids and consent keys are derived from other
 * stored values.
 */
package com.zenmerel.galtalin.ads.internal.utils;

import app.util.AdLogger;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenmerel.galtalin.ads.internal.common.request.PublisherDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Holds no state of its own; all state lives in the preferences file, and the Context passed to
 * each method only selects whose file is opened.
 */
public class SharedPrefUtil {

    /**
     * Builds a new PublisherDetails from the keys written by savePubIdAppIdInSharedPref; either id
     * comes back as an empty string, not null, when it was never saved, so callers have to test
     * for emptiness rather than null.
     */
    public static PublisherDetails getPublisherDetails(Context context) {
        PublisherDetails details = new PublisherDetails();

        // getSharedPreferences returns the same instance for a given name within a process, so
        // reopening XM_PREF in every method does not create separate copies that could disagree.
        SharedPreferences prefs = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE);
        String appId = prefs.getString("XM_APP_ID", "");
        String pubId = prefs.getString("XM_PUB_ID", "");
        AdLogger.logConfig("XmSharedPref get( pubId = " + pubId + " and appId = " + appId + " )");

        details.setAppId(appId);
        details.setPublisherId(pubId);

        return details;
    }

    /**
     * Both ids go through one editor, so a single apply carries the pair; the parameter order is
     * pubId then appId, and the key names must stay in step with those read in
     * getPublisherDetails.
     */
    public static void savePubIdAppIdInSharedPref(Context context, String pubId, String appId) {
        AdLogger.logConfig("XmSharedPref set - pubId = " + pubId + " and appId = " + appId);

        SharedPreferences.Editor editor = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE).edit();
        editor.putString("XM_PUB_ID", pubId);
        editor.putString("XM_APP_ID", appId);
        // apply returns before the disk write finishes, but the in-memory copy is updated at once,
        // so a getter called right after already sees the new values.
        editor.apply();
    }

    /**
     * The identifier and its type are kept under separate keys by this method and
     * saveDeviceIdentifierType, so they are written independently and can differ if only one is
     * saved.
     */
    public static void saveDeviceIdentifier(Context context, String deviceIdentifier) {
        AdLogger.logConfig("XmSharedPref SAVE : deviceIdentifier = " + deviceIdentifier);

        SharedPreferences.Editor editor = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE).edit();
        editor.putString("XM_IDENTIFIER", deviceIdentifier);
        editor.apply();
    }

    public static String getDeviceIdentifier(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE);
        // Unlike most string getters here, the default is null, so a caller can tell a never-saved
        // identifier from one saved as an empty string.
        String deviceIdentifier = prefs.getString("XM_IDENTIFIER", null);

        AdLogger.logConfig("XmSharedPref GET : deviceIdentifier = " + deviceIdentifier);
        return deviceIdentifier;
    }

    /**
     * saveSmaatoGdprValues copies this flag into another key, so changing it here does not update
     * that copy until saveSmaatoGdprValues runs again.
     */
    public static void saveGDPRCountryStatus(Context context, boolean isGDPRCountry) {
        AdLogger.logConfig("XmSharedPref SAVE : XM_IS_GDPR_COUNTRY = " + isGDPRCountry);

        SharedPreferences.Editor editor = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE).edit();
        editor.putBoolean("XM_IS_GDPR_COUNTRY_IDENTIFIER", isGDPRCountry);
        editor.apply();
    }

    public static Boolean getGDPRCountryStatus(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE);
        // getBoolean returns a primitive that is boxed into the Boolean, so the result is never
        // null; an unsaved flag reads as false.
        Boolean isGDPRCountry = prefs.getBoolean("XM_IS_GDPR_COUNTRY_IDENTIFIER", false);

        AdLogger.logConfig("XmSharedPref GET : XM_IS_GDPR_COUNTRY = " + isGDPRCountry);
        return isGDPRCountry;
    }

    public static void saveWasGDPRAcceptedStatus(Context context, boolean wasGDPRAccepted) {
        AdLogger.logConfig("XmSharedPref SAVE : XM_WAS_GDPR_ACCEPTED = " + wasGDPRAccepted);

        SharedPreferences.Editor editor = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE).edit();
        editor.putBoolean("XM_WAS_GDPR_ACCEPTED_IDENTIFIER", wasGDPRAccepted);
        editor.apply();
    }

    /**
     * Because the default is false, a state that was never saved and one explicitly saved as false
     * look the same to callers.
     */
    public static Boolean getWasGDPRAcceptedStatus(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE);
        Boolean wasGDPRAccepted = prefs.getBoolean("XM_WAS_GDPR_ACCEPTED_IDENTIFIER", false);

        AdLogger.logConfig("XmSharedPref GET : XM_WAS_GDPR_ACCEPTED = " + wasGDPRAccepted);
        return wasGDPRAccepted;
    }

    public static void saveCCPACountryStatus(Context context, boolean isCCPACountry) {
        AdLogger.logConfig("XmSharedPref SAVE : XM_IS_CCPA_COUNTRY = " + isCCPACountry);

        SharedPreferences.Editor editor = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE).edit();
        editor.putBoolean("XM_IS_CCPA_COUNTRY", isCCPACountry);
        editor.apply();
    }

    /**
     * Same pattern as the GDPR country flag: a boxed primitive, never null, false when unset.
     */
    public static Boolean getCCPACountryStatus(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE);
        Boolean isCCPACountry = prefs.getBoolean("XM_IS_CCPA_COUNTRY", false);

        AdLogger.logConfig("XmSharedPref GET : XM_IS_CCPA_COUNTRY = " + isCCPACountry);
        return isCCPACountry;
    }

    public static void saveWasCCPAAcceptedStatus(Context context, boolean wasCCPAAccepted) {
        AdLogger.logConfig("XmSharedPref SAVE : XM_WAS_CCPA_ACCEPTED = " + wasCCPAAccepted);

        SharedPreferences.Editor editor = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE).edit();
        editor.putBoolean("XM_WAS_CCPA_ACCEPTED", wasCCPAAccepted);
        editor.apply();
    }

    public static Boolean getWasCCPAAcceptedStatus(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE);
        Boolean wasCCPAAccepted = prefs.getBoolean("XM_WAS_CCPA_ACCEPTED", false);

        AdLogger.logConfig("XmSharedPref GET : XM_WAS_CCPA_ACCEPTED = " + wasCCPAAccepted);
        return wasCCPAAccepted;
    }

    /**
     * Stored under a key without the XM_ prefix that most other keys use, so anything reading the
     * file directly must use this exact name.
     */
    public static void saveIsSubjectOfCoppaRegulations(Context context, boolean subject) {
        AdLogger.logConfig("XmSharedPref SAVE : IS_SUBJECT_OF_COPPA_REGULATIONS = " + subject);

        SharedPreferences.Editor editor = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE).edit();
        editor.putBoolean("IS_SUBJECT_OF_COPPA_REGULATIONS", subject);
        editor.apply();
    }

    public static Boolean getIsSubjectOfCoppaRegulations(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE);
        Boolean subjectOfCoppa = prefs.getBoolean("IS_SUBJECT_OF_COPPA_REGULATIONS", false);

        AdLogger.logConfig("XmSharedPref GET : IS_SUBJECT_OF_COPPA_REGULATIONS = " + subjectOfCoppa);
        return subjectOfCoppa;
    }

    public static void saveIsDebugMode(Context context, boolean isDebugMode) {
        AdLogger.logConfig("XmSharedPref SAVE : IS_DEBUG_MODE = " + isDebugMode);

        SharedPreferences.Editor editor = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE).edit();
        editor.putBoolean("IS_DEBUG_MODE", isDebugMode);
        editor.apply();
    }

    /**
     * False when unset, so debug mode is off until some caller saves true.
     */
    public static Boolean getIsDebugMode(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE);
        Boolean isDebugMode = prefs.getBoolean("IS_DEBUG_MODE", false);

        AdLogger.logConfig("XmSharedPref GET : IS_DEBUG_MODE = " + isDebugMode);
        return isDebugMode;
    }

    public static void saveIsLimitedTrackingType(Context context, boolean isLimitedTrackingType) {
        AdLogger.logConfig("XmSharedPref SAVE : IS_LIMITED_TRACKING_TYPE = " + isLimitedTrackingType);

        SharedPreferences.Editor editor = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE).edit();
        editor.putBoolean("IS_LIMITED_TRACKING_TYPE", isLimitedTrackingType);
        editor.apply();
    }

    public static Boolean getIsLimitedTrackingType(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE);
        Boolean isLimitedTracking = prefs.getBoolean("IS_LIMITED_TRACKING_TYPE", false);

        AdLogger.logConfig("XmSharedPref GET : IS_LIMITED_TRACKING_TYPE = " + isLimitedTracking);
        return isLimitedTracking;
    }

    /**
     * The key written is xm_is_initialized, shared only with getIronsourceInitStatus in this
     * class; the key string, not the method name, is what links the pair.
     */
    public static void saveIronsourceInitStatus(Context context, boolean initStatus) {
        AdLogger.logConfig("XmSharedPref SAVE : IRONSOURCE_STATUS = " + initStatus);

        SharedPreferences.Editor editor = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE).edit();
        editor.putBoolean("xm_is_initialized", initStatus);
        editor.apply();
    }

    public static Boolean getIronsourceInitStatus(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE);
        Boolean initStatus = prefs.getBoolean("xm_is_initialized", false);

        AdLogger.logConfig("XmSharedPref GET : IRONSOURCE_STATUS = " + initStatus);
        return initStatus;
    }

    /**
     * Stored under xm_vungle_initializing, which getVungleInitStatus reads back with a default of
     * false.
     */
    public static void saveVungleInitStatus(Context context, boolean initStatus) {
        AdLogger.logConfig("XmSharedPref SAVE : VUNGLE_STATUS = " + initStatus);

        SharedPreferences.Editor editor = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE).edit();
        editor.putBoolean("xm_vungle_initializing", initStatus);
        editor.apply();
    }

    public static Boolean getVungleInitStatus(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE);
        Boolean initStatus = prefs.getBoolean("xm_vungle_initializing", false);

        AdLogger.logConfig("XmSharedPref GET : VUNGLE_STATUS = " + initStatus);
        return initStatus;
    }

    /**
     * Reads two fixed keys and returns a fresh list with the video placement first, then the
     * rewarded one, skipping any that is missing or empty. Example: video unset and rewarded "R1"
     * gives [R1]; both unset gives an empty list, not null.
     */
    public static List<String> getVunglePlacementIds(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE);
        String rewardedPlacements = prefs.getString("xm_vungle_rwd_placement_id", "");
        String videoPlacements = prefs.getString("xm_vungle_video_placement_id", "");
        List<String> placements = new ArrayList<>();

        if (!videoPlacements.isEmpty())
            placements.add(videoPlacements);

        if (!rewardedPlacements.isEmpty())
            placements.add(rewardedPlacements);

        AdLogger.logConfig("XmSharedPref GET : VUNGLE_PLACEMENT = " + placements);
        System.out.println("**V: " + placements);
        return placements;
    }

    /**
     * Uses adFormat itself as the preference key, so getVunglePlacementIds only sees the value
     * when adFormat is exactly xm_vungle_video_placement_id or xm_vungle_rwd_placement_id; any
     * other string stores under a key that method does not read.
     */
    public static void saveVunglePlacementId(Context context, String adFormat, String placementId) {
        AdLogger.logConfig("XmSharedPref SAVE : " + adFormat + " = " + placementId);

        SharedPreferences.Editor editor = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE).edit();
        editor.putString(adFormat, placementId);
        editor.apply();
    }

    public static void saveDeviceIdentifierType(Context context, String deviceIdentifierType) {
        AdLogger.logConfig("XmSharedPref SAVE : deviceIdentifierType = " + deviceIdentifierType);

        SharedPreferences.Editor editor = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE).edit();
        editor.putString("XM_IDENTIFIER_TYPE", deviceIdentifierType);
        editor.apply();
    }

    public static String getDeviceIdentifierType(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE);
        // Null is returned when no type was saved, matching getDeviceIdentifier.
        String deviceIdentifierType = prefs.getString("XM_IDENTIFIER_TYPE", null);

        AdLogger.logConfig("XmSharedPref GET : deviceIdentifierType = " + deviceIdentifierType);
        return deviceIdentifierType;
    }

    /**
     * Only entry point for the banner refresh settings; the three private savers below are called
     * from here, so the source flag is stored together with the values it describes.
     */
    public static void saveBannerRefreshDetails(Context context,
                                                boolean isFromServer,
                                                boolean shouldBannerRefresh,
                                                int refreshTime) {
        AdLogger.logConfig("sharedPref  - saveBannerRefreshDetails, fromServer = "
                + isFromServer
                + " shouldBannerRefresh = "
                + shouldBannerRefresh
                + " banner refresh_time = "
                + refreshTime);

        // The source flag left by the previous call is read before anything is written, so it
        // decides whether this call may overwrite.
        boolean isBannerRefreshParamFromServer = isBannerRefreshParamFromServer(context);

        // Values from the server are never overwritten by values from elsewhere
        if (isFromServer || !isBannerRefreshParamFromServer) {
            // Trace: after a server call stored (true, false, 60), a local call with (false, true,
            // 30) finds isFromServer false and the stored flag true, so nothing changes; a later
            // server call with (true, true, 45) passes and replaces all three. Each saver applies
            // its own editor, so the three keys are three separate writes.
            saveFromServerFlag(context, isFromServer);
            saveBannerRefreshFlag(context, shouldBannerRefresh);
            saveBannerRefreshTime(context, refreshTime);
        }
    }

    private static void saveBannerRefreshTime(Context context, int refreshTime) {
        SharedPreferences.Editor editor = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE).edit();
        editor.putInt("XM_BANNER_REFRESH_TIME", refreshTime);
        editor.apply();
    }

    /**
     * Returns 30 when no refresh time was saved; the stored value is whatever int the caller
     * passed, with no range check here.
     */
    public static int getBannerRefreshTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE);
        return prefs.getInt("XM_BANNER_REFRESH_TIME", 30);
    }

    private static void saveBannerRefreshFlag(Context context, boolean isEnabled) {
        SharedPreferences.Editor editor = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE).edit();
        editor.putBoolean("XM_SHOULD_BANNER_REFRESH", isEnabled);
        editor.apply();
    }

    /**
     * True when unset, so refresh stays on until saveBannerRefreshDetails stores false.
     */
    public static boolean isBannerRefreshEnabled(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE);
        return prefs.getBoolean("XM_SHOULD_BANNER_REFRESH", true); // By default banner refresh is enabled
    }

    /**
     * Writing true here is what makes later calls from other sources be rejected; once it is true,
     * only another server-sourced call can reset the values.
     */
    private static void saveFromServerFlag(Context context, boolean isFromServer) {
        SharedPreferences.Editor editor = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE).edit();
        editor.putBoolean("XM_BANNER_REFRESH_PARAM_FROM_SERVER", isFromServer);
        editor.apply();
    }

    private static boolean isBannerRefreshParamFromServer(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE);
        return prefs.getBoolean("XM_BANNER_REFRESH_PARAM_FROM_SERVER", false); // By default it is considered that this param is not coming from server
    }

    /**
     * Unlike the banner refresh values, the load timeouts are stored unconditionally, so the last
     * caller wins whatever its source.
     */
    public static void saveBannerLoadTimeoutTime(Context context, int bannerTimeoutTime) {
        SharedPreferences.Editor editor = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE).edit();
        editor.putInt("XM_BANNER_LOAD_TIMEOUT", bannerTimeoutTime);
        editor.apply();
    }

    /**
     * Each timeout getter has its own default when nothing was saved: 5 here, 15 for rewarded
     * video, 7 for interstitial and 15 for video.
     */
    public static int getBannerLoadTimeoutTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE);
        return prefs.getInt("XM_BANNER_LOAD_TIMEOUT", 5);
    }

    public static void saveRewardedVideoLoadTimeoutTime(Context context, int rewardedVideoLoadTimeoutTime) {
        SharedPreferences.Editor editor = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE).edit();
        editor.putInt("XM_RWVIDEO_LOAD_TIMEOUT", rewardedVideoLoadTimeoutTime);
        editor.apply();
    }

    public static int getRewardedVideoLoadTimeoutTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE);
        return prefs.getInt("XM_RWVIDEO_LOAD_TIMEOUT", 15);
    }

    public static void saveInterstitialLoadTimeoutTime(Context context, int interstitialLoadTimeoutTime) {
        SharedPreferences.Editor editor = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE).edit();
        editor.putInt("XM_INTERSTITIAL_LOAD_TIMEOUT", interstitialLoadTimeoutTime);
        editor.apply();
    }

    public static int getInterstitialLoadTimeoutTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE);
        return prefs.getInt("XM_INTERSTITIAL_LOAD_TIMEOUT", 7);
    }

    public static void saveVideoLoadTimeoutTime(Context context, int videoTimeoutTime) {
        SharedPreferences.Editor editor = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE).edit();
        editor.putInt("XM_VIDEO_LOAD_TIMEOUT", videoTimeoutTime);
        editor.apply();
    }

    public static int getVideoLoadTimeoutTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE);
        return prefs.getInt("XM_VIDEO_LOAD_TIMEOUT", 15);
    }

    /**
     * Derives two extra keys from the stored GDPR flags rather than from arguments, so it has to
     * run after saveGDPRCountryStatus and saveWasGDPRAcceptedStatus to reflect them. The country
     * flag becomes "1" or "0"; the acceptance flag selects one of two fixed strings. Both keys go
     * into XM_PREF, the same file as everything else.
     */
    public static void saveSmaatoGdprValues(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE).edit();
        editor.putString("IABConsent_SubjectToGDPR", SharedPrefUtil.getGDPRCountryStatus(context) ? "1" : "0");
        editor.putString("IABConsent_ConsentString", SharedPrefUtil.getWasGDPRAcceptedStatus(context) ? "1111111111111111111118" : "1111111111111111111111");
        editor.apply();
    }

    /**
     * Defaults to true, unlike most boolean flags in this class, so a read before any save returns
     * true.
     */
    public static boolean getIsGaltaLinNextToShow(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE);
        return prefs.getBoolean("XM_IS_GALTALIN_NEXT_TO_SHOW_KEY", true);
    }

    public static void saveIsGaltaLinNextToShow(Context context, boolean isNextToShow) {
        SharedPreferences.Editor editor = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE).edit();
        editor.putBoolean("XM_IS_GALTALIN_NEXT_TO_SHOW_KEY", isNextToShow);
        editor.apply();
    }

    public static void saveCompareNetworkAppId(Context context, String appId) {
        SharedPreferences.Editor editor = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE).edit();
        editor.putString("XM_COMPARE_NETWORK_APP_ID", appId);
        editor.apply();
    }

    /**
     * The compare getters each return an empty string, not null, when nothing was saved, and none
     * of them logs.
     */
    public static String getCompareNetworkAppId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE);
        return prefs.getString("XM_COMPARE_NETWORK_APP_ID", "");
    }

    public static void saveCompareApiKey(Context context, String apiKey) {
        SharedPreferences.Editor editor = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE).edit();
        editor.putString("XM_COMPARE_API_KEY", apiKey);
        editor.apply();
    }

    public static String getCompareApiKey(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE);
        return prefs.getString("XM_COMPARE_API_KEY", "");
    }

    public static void saveCompareAdNetworkName(Context context, String compareAdNetworkName) {
        SharedPreferences.Editor editor = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE).edit();
        editor.putString("XM_COMPARE_AD_NETWORK_NAME", compareAdNetworkName);
        editor.apply();
    }

    public static String getCompareAdNetworkName(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE);
        return prefs.getString("XM_COMPARE_AD_NETWORK_NAME", "");
    }

    public static void saveCompareAdUnitId(Context context, String compareAdUnitId) {
        SharedPreferences.Editor editor = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE).edit();
        editor.putString("XM_COMPARE_AD_UNIT_ID", compareAdUnitId);
        editor.apply();
    }

    public static String getCompareAdUnitId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE);
        return prefs.getString("XM_COMPARE_AD_UNIT_ID", "");
    }

    public static void saveAppsflyerId(Context context,String id){
        AdLogger.logConfig("XmSharedPref SAVE : APPSFLYER_ID = " + id);

        SharedPreferences.Editor editor = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE).edit();
        editor.putString("APPSFLYER_ID", id);
        editor.apply();
    }

    /**
     * Empty string when unset; unlike getAnonId, no value is generated here.
     */
    public static String getAppsflyerId(Context context){
        SharedPreferences prefs = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE);
        String id = prefs.getString("APPSFLYER_ID", "");

        AdLogger.logConfig("XmSharedPref GET : APPSFLYER_ID = " + id);
        return id;
    }

    public static void saveFirebaseId(Context context, String id){
        AdLogger.logConfig("XmSharedPref SAVE : FIREBASE_ID = " + id);

        SharedPreferences.Editor editor = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE).edit();
        editor.putString("FIREBASE_ID", id);
        editor.apply();
    }

    /**
     * Same pattern: empty string when unset and nothing generated.
     */
    public static String getFirebaseId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE);
        String id = prefs.getString("FIREBASE_ID", "");

        AdLogger.logConfig("XmSharedPref GET : FIREBASE_ID = " + id);
        return id;
    }

    public static void saveFacebookId(Context context, String id){
        AdLogger.logConfig("XmSharedPref SAVE : FACEBOOK_ID = " + id);

        SharedPreferences.Editor editor = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE).edit();
        editor.putString("FACEBOOK_ID", id);
        editor.apply();
    }

    public static String getFacebookId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE);
        String id = prefs.getString("FACEBOOK_ID", "");

        AdLogger.logConfig("XmSharedPref GET : FACEBOOK_ID = " + id);
        return id;
    }

    /**
     * getAnonId calls this to persist a generated id, so it runs and logs during a first read as
     * well as on explicit saves.
     */
    public static void saveAnonId(Context context, String id){
        AdLogger.logConfig("XmSharedPref SAVE : ANON_ID = " + id);

        SharedPreferences.Editor editor = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE).edit();
        editor.putString("ANON_ID", id);
        editor.apply();
    }

    /**
     * Returns a stable id: a call that finds the key empty creates a random UUID, stores it
     * through saveAnonId and returns it. Because apply updates the in-memory copy at once, a
     * following call in the same process reads the stored value instead of generating a new one.
     */
    public static String getAnonId(Context context){
        SharedPreferences prefs = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE);
        String id = prefs.getString("ANON_ID", "");

        // Generate and persist a random id on first access
        if(id.equals("")){
            // UUID.randomUUID gives a random version 4 UUID in its 36-character hyphenated string
            // form, which is never empty, so the stored id will not trigger generation again.
            id = UUID.randomUUID().toString();
            saveAnonId(context,id);
        }
        AdLogger.logConfig("XmSharedPref GET : ANON_ID = " + id);
        return id;
    }

    public static void saveCurrentRequestId(Context context, String id){
        AdLogger.logConfig("XmSharedPref SAVE : CURRENT_REQUEST_ID = " + id);

        SharedPreferences.Editor editor = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE).edit();
        editor.putString("CURRENT_REQUEST_ID", id);
        editor.apply();
    }

    /**
     * Empty string when unset; each save replaces the previous id, so only the latest one is kept.
     */
    public static String getCurrentRequestId(Context context){
        SharedPreferences prefs = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE);
        String id = prefs.getString("CURRENT_REQUEST_ID", "");

        AdLogger.logConfig("XmSharedPref GET : CURRENT_REQUEST_ID = " + id);
        return id;
    }

    /**
     * Stores the long exactly as given; the unit is whatever the callers use.
     */
    public static void saveLastWaterfallRequestTime(Context context, long time){
        SharedPreferences.Editor editor = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE).edit();
        editor.putLong("LAST_WATERFALL_REQUEST_TIME", time);
        editor.apply();
    }

    public static long getLastWaterfallRequestTime(Context context){
        SharedPreferences prefs = context.getSharedPreferences("XM_PREF", Context.MODE_PRIVATE);
        // Returns 0 when no time was saved, which is distinct from any positive time a caller
        // stored.
        long time = prefs.getLong("LAST_WATERFALL_REQUEST_TIME", 0L);
        return time;
    }

}
