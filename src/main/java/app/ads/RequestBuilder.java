package app.ads;

import app.ads.adapter.Request2;
import app.ads.network.loader.base.Loader;

/**
 * Builds a Loader from a network request and an optional callback. withRequest starts a new
 * builder, so the shared SDK instance is never changed by a build.
 */
public class RequestBuilder {

    public Request2 request;
    public Loader.LoaderCallback callback;

    public RequestBuilder withRequest(Request2 request) {
        RequestBuilder builder = new RequestBuilder();
        builder.request = request;
        return builder;
    }

    public RequestBuilder withCallback(Loader.LoaderCallback callback) {
        this.callback = callback;
        return this;
    }

    public Loader build() {
        return new Loader(request, callback);
    }
}
