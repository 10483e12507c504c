/*
 * Carries the app, publisher and device identifiers used in the init request URL. Callers set them
 * on AdNetworkParamsBuilder and call build, which copies the three fields into a new
 * AdNetworkParams.
 */
package app.ads.network.model;

public class AdNetworkParams {

    public String appId;
    public String pubId;
    public String deviceId;

    public AdNetworkParams(AdNetworkParamsBuilder adNetworkParamsBuilder) {
        this.appId = adNetworkParamsBuilder.appId;
        this.pubId = adNetworkParamsBuilder.pubId;
        this.deviceId=adNetworkParamsBuilder.deviceId;
    }

    public String getAppId() {
        return appId;
    }

    public String getPubId() {
        return pubId;
    }
    public String getDeviceId() {
        return deviceId;
    }

    public static class AdNetworkParamsBuilder {

        public String appId;
        public String pubId;
        public String deviceId;


        public AdNetworkParamsBuilder setPubId(String pubId) {
            this.pubId = pubId;
            return this;
        }

        public AdNetworkParamsBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public AdNetworkParamsBuilder setDeviceId(String deviceId){
            this.deviceId=deviceId;
            return this;

        }

        /**
         * Requires appId and pubId but not deviceId. If either required value is null it returns
         * null instead of throwing, so callers must check the result before passing it to
         * InitTask.
         */
        public AdNetworkParams build() {
            if(appId != null && pubId != null)
                return new AdNetworkParams(this);
            else
                return null;
        }
    }
}
