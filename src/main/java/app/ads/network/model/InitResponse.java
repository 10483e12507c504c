/*
 * Parsed result of the init request, populated by InitResponseParser through the setters and reset
 * methods below and handed to InitListener.onSuccess. Fields stay null when the matching block of
 * the server reply is absent or fails to parse.
 */
package app.ads.network.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class InitResponse implements Serializable {


    /**
     * This is the shared AdNetworkList singleton the parser fills, so it reflects the latest parse
     * and not only this response.
     */
    public AdNetworkList adNetworks;
    public BannerConfig bannerConfig;
    public RewardedVideoConfig rewardedVideoConfig;
    public VideoConfig videoConfig;
    /**
     * Null when the reply has no mediationScenarios key or that block is malformed.
     */
    public MediationScenarios mediationScenarios;

    public void setAdNetworks(AdNetworkList adNetworks) {
        this.adNetworks =adNetworks;
    }

    public AdNetworkList getAdNetworks() {
        return adNetworks;
    }

    public BannerConfig getBannerConfig() {
        return bannerConfig;
    }

    public void setBannerConfig(BannerConfig bannerConfig) {
        this.bannerConfig = bannerConfig;
    }

    public void resetRewardedVideoConfig(RewardedVideoConfig rewardedVideoConfig) {
        this.rewardedVideoConfig = rewardedVideoConfig;
    }

    public void resetVideoConfig(VideoConfig videoConfig) {
        this.videoConfig = videoConfig;
    }
    public MediationScenarios getMediationScenarios() {
        return mediationScenarios;
    }

    public void setMediationScenarios(MediationScenarios mediationScenarios) {
        this.mediationScenarios = mediationScenarios;
    }

    public void setInterstitialConfig(InterstitialConfig interstitialConfig) {

    }

    public void setStbConfig(StbConfig stb) {

    }

    public void setFormatTimeouts(FormatTimeoutList formatTimeoutList) {

    }

    public void setCountryCode(String cntryCode) {

    }

    public void setExtras(HashMap<String, ArrayList<String>> extraData) {

    }

    public void setMessage(String message) {

    }
}
