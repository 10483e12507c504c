package app.ads.request;

import app.ads.core.model.AdContext;
import app.ads.core.model.AdInstance;
import app.ads.util.FyberSdkConfig;

import java.util.Map;

/**
 * An ad session event: why it is sent (context), what happened (action), its parameters and the
 * ad instance it is about. send() reports it to the SDK log.
 */
public final class AdRequest2 {

    public static class RequestBuilder<R extends Result, B extends RequestBuilder<?, ?>> {

        public final AdContext context;
        public String action;
        public Map<String, String> params;
        public AdInstance adInstance;

        public RequestBuilder(AdContext context) {
            this.context = context;
        }

        public B setAction(String action) {
            this.action = action;
            return (B) this;
        }

        public B setParams(Map<String, String> params) {
            this.params = params;
            return (B) this;
        }

        public B setAdInstance(AdInstance adInstance) {
            this.adInstance = adInstance;
            return (B) this;
        }

        public void send() {
            FyberSdkConfig.log("AdRequest2", context + " " + action + " "
                    + (adInstance != null ? adInstance.getNetworkName() : null) + " " + params);
        }
    }
}
