/*
 * Nests a request's data as ParameterData, then RequestContext, then AdvertisingInfo. A
 * RequestParameter subclass gets a ParameterData in getDerivedValue and reaches the id through
 * getRequestContext().getAdvertisingInfo().getId(). Every field is final and set only in its
 * constructor, and none is null-checked along the chain.
 */
package app.ads.internal;

/**
 * The data a request's parameters are derived from.
 */
public class RequestParams {

    public static class ParameterData {
        public final RequestContext requestContext;

        public ParameterData(final RequestContext requestContext) {
            this.requestContext = requestContext;
        }

        public RequestContext getRequestContext() {
            return requestContext;
        }
    }

    public static class RequestContext {
        public final AdvertisingInfo advertisingInfo;

        public RequestContext(final AdvertisingInfo advertisingInfo) {
            this.advertisingInfo = advertisingInfo;
        }

        public AdvertisingInfo getAdvertisingInfo() {
            return advertisingInfo;
        }
    }

    public static class AdvertisingInfo {
        public final String id;

        public AdvertisingInfo(final String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
