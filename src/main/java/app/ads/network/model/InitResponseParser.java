/*
 * Turns the init reply body into an InitResponse. The top-level message and cntryCode strings are
 * required: if one is missing, parse throws JSONException. Each later block is parsed in its own
 * try, so a missing or malformed block leaves only its own part null and parsing moves on to the
 * next. The network list and the format timeouts are also written into process-wide singletons.
 */
package app.ads.network.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AdLogger;
import app.ads.response.AdNetworkUserInfo;
import app.ads.response.NetworkEntry;
import app.ads.response.NetworkParam;
import app.ads.response.TimeoutConfig;

public class InitResponseParser
{


    /**
     * A null json skips all parsing and returns an InitResponse whose fields are all null.
     */
    public InitResponse parse(String json) throws JSONException {
        AdLogger.logConfig(json);
        System.out.println ("***: " + json);
        InitResponse initResponse = new InitResponse ();
        if (json != null) {
            JSONObject initJSON = new JSONObject (json);
            initResponse.setMessage(initJSON.getString("message"));
            initResponse.setCountryCode(initJSON.getString("cntryCode"));


            // getJSONObject throws when the key is absent, and the catch turns that into a null
            // stb config.
            try {
                JSONObject stb_data = initJSON.getJSONObject("stb");

                if (stb_data != null) {
                    StbConfig stbConfig = new StbConfig();
                    stbConfig.setStbKey(stb_data.getString("stbk"));
                    initResponse.setStbConfig(stbConfig);
                }
            } catch(Exception e) {
                AdLogger.logError("stb is null. No data for stb");
                initResponse.setStbConfig(null);
            }

            // A missing bannerInfo reaches the outer catch and gives a null banner config. Inside,
            // each field has its own try, so one absent field does not discard the others.
            try {
                JSONObject bannerInfo = initJSON.getJSONObject("bannerInfo");
                if (bannerInfo != null) {
                    BannerConfig bannerConfig = new BannerConfig();

                        try {
                            bannerConfig.setRefreshEnabled(bannerInfo.getBoolean("shouldRefresh"));
                        } catch (Exception e) {
                            AdLogger.logInfo("refresh enabled not found");
                        }

                        try {
                            // The setter clamps refreshTime to the range 15 to 60, so 120 is
                            // stored as 60.
                            bannerConfig.setRefreshTime(bannerInfo.getInt("refreshTime"));
                        } catch (Exception e) {

                            AdLogger.logInfo("refresh time not found");
                        }
                        try {
                            // validateLoadTimeout stores a loadTimeoutTime of 0 as 1.
                            bannerConfig.validateLoadTimeout(bannerInfo.getInt("loadTimeoutTime"));
                        } catch (Exception e) {

                            AdLogger.logInfo("refresh time not found");
                        }



                    initResponse.setBannerConfig(bannerConfig);
                }
            } catch(Exception e) {
                AdLogger.logError("No banner related data received from server");
                initResponse.setBannerConfig(null);
            }

            try {
                // Same shape as the banner block: a missing object yields a null config, while a
                // missing loadTimeoutTime is only logged.
                JSONObject interstitialInfo = initJSON.getJSONObject("interstitialInfo");
                if (interstitialInfo != null) {
                    InterstitialConfig interstitialConfig = new InterstitialConfig();

                    try {
                        interstitialConfig.validateLoadTimeout(interstitialInfo.getInt("loadTimeoutTime"));
                    } catch (Exception e) {

                        AdLogger.logInfo("refresh time not found");
                    }
                    initResponse.setInterstitialConfig(interstitialConfig);
                }
            } catch(Exception e) {
                AdLogger.logError("No interstitial related data received from server");
                initResponse.setInterstitialConfig(null);
            }

            try {
                JSONObject videoInfo = initJSON.getJSONObject("videoInfo");
                if (videoInfo != null) {
                    VideoConfig videoConfig = new VideoConfig();

                    try {
                        videoConfig.validateLoadTimeout(videoInfo.getInt("loadTimeoutTime"));
                    } catch (Exception e) {

                        AdLogger.logInfo("refresh time not found");
                    }
                    initResponse.resetVideoConfig(videoConfig);
                }
            } catch(Exception e) {
                AdLogger.logError("No video related data received from server");
                initResponse.resetVideoConfig(null);
            }

            try {
                // The key is rwVideoInfo; failures here affect only the rewarded-video config.
                JSONObject rwVideoInfo = initJSON.getJSONObject("rwVideoInfo");
                if (rwVideoInfo != null) {
                    RewardedVideoConfig rewardedVideoConfig = new RewardedVideoConfig();

                    try {
                        rewardedVideoConfig.validateLoadTimeout(rwVideoInfo.getInt("loadTimeoutTime"));
                    } catch (Exception e) {

                        AdLogger.logInfo("refresh time not found");
                    }
                    initResponse.resetRewardedVideoConfig(rewardedVideoConfig);
                }
            } catch(Exception e) {
                AdLogger.logError("No video related data received from server");
                initResponse.resetRewardedVideoConfig(null);
            }

            try {
                // The list is all or nothing. A missing key in any entry, or in its aNUsrInfo or
                // aNParams, aborts the loop, so neither the singleton nor the response gets a
                // partial list.
                JSONArray networksJSONArray = initJSON.getJSONArray("aNetwrks");
                List<NetworkEntry> networkEntries = new ArrayList<>();
                // Entries keep the order of the server array.
                for (int i = 0; i < networksJSONArray.length(); i++) {
                    JSONObject networkJSON = networksJSONArray.getJSONObject(i);
                    NetworkEntry networkEntry = new NetworkEntry();
                    // aNId, aUId, aNName and tag are all required in every entry.
                    int aNId = networkJSON.getInt("aNId");
                    int aUId = networkJSON.getInt("aUId");
                    String aNName = networkJSON.getString("aNName");
                    String tag = networkJSON.getString("tag");
                    JSONObject userInfoJSONObject = networkJSON.getJSONObject("aNUsrInfo");
                    AdNetworkUserInfo adNetworkUserInfo = new AdNetworkUserInfo();

                    JSONArray paramsJSONArray = userInfoJSONObject.getJSONArray("aNParams");
                    // Each param and value pair becomes a NetworkParam, added in array order; both
                    // strings are required.
                    for (int j = 0; j < paramsJSONArray.length(); j++) {
                        JSONObject paramJSONObj = paramsJSONArray.getJSONObject(j);
                        String param = paramJSONObj.getString("param");
                        String value = paramJSONObj.getString("value");
                        NetworkParam networkParam = new NetworkParam(param, value);
                        adNetworkUserInfo.addParam(networkParam);
                    }

                    networkEntry.setNetworkId(aNId);
                    networkEntry.setUnitId(aUId);
                    networkEntry.setName(aNName);
                    networkEntry.setTag(tag);
                    networkEntry.setParams(adNetworkUserInfo);
                    networkEntries.add(networkEntry);
                }

                // Reached only after every entry has parsed. It replaces the list in the shared
                // singleton, which every other caller of getInstance sees too.
                AdNetworkList adNetworkList = AdNetworkList.getInstance();
                adNetworkList.setAdNetworks(networkEntries);

                initResponse.setAdNetworks(adNetworkList);
            } catch (Exception e) {
                AdLogger.logError("Exception during network list parsing:", e);
            }

            try {
                List<TimeoutConfig> timeoutConfigs = new ArrayList<>();
                // All six keys, BANNER through NATIVE, must be present as integers; otherwise the
                // whole timeout block is skipped and the singleton keeps its previous list.
                JSONObject formatTimeoutJSON = initJSON.getJSONObject("formatTimeout");
                TimeoutConfig timeoutConfig = new TimeoutConfig();
                int banner = formatTimeoutJSON.getInt("BANNER");
                int fullScreen = formatTimeoutJSON.getInt("FULL_SCREEN");
                int interstitial = formatTimeoutJSON.getInt("INTERSTITIAL");
                int video = formatTimeoutJSON.getInt("VIDEO");
                int rewardedVideo = formatTimeoutJSON.getInt("REWARDED_VIDEO");
                int nativeFormat = formatTimeoutJSON.getInt("NATIVE");
                timeoutConfig.setBanner(banner);
                timeoutConfig.setInterstitial(interstitial);
                timeoutConfig.setVideo(video);
                timeoutConfig.setRewardedVideo(rewardedVideo);
                timeoutConfig.setNative(nativeFormat);
                // The resulting list holds a single TimeoutConfig.
                timeoutConfigs.add(timeoutConfig);
                FormatTimeoutList formatTimeoutList = FormatTimeoutList.getInstance();
                formatTimeoutList.resetFormatTimeouts(timeoutConfigs);
                initResponse.setFormatTimeouts(formatTimeoutList);

            } catch(Exception e) {
                AdLogger.logError("Exception during timeout list parsing:", e);
            }

            initResponse.setExtras(null);


            try {
                // The block is optional, so without the key the scenarios stay null. A malformed
                // block, or an ad_format that is not an AdFormat2 name, is caught and also leaves
                // null; any other exception type would propagate out of parse.
                if(initJSON.has("mediationScenarios") )
                    initResponse.setMediationScenarios(new MediationScenarios(initJSON.getJSONObject("mediationScenarios")));
            } catch (JSONException | IllegalArgumentException e) {
                initResponse.setMediationScenarios(null);
            }



        }

        return initResponse;

    }
}
