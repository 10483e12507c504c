package app.ads.network.loader.base;

import app.ads.adapter.AdapterRequest;
import app.ads.adapter.Request2;
import app.ads.adapter.ResultListener;
import app.ads.adapter.params.RequestParams;
import app.ads.core.model.AdInstance;
import app.ads.fullscreen.interstitial.InterstitialAdapter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

/**
 * Loads ad instances through one network request and listens for its result. The Future of a
 * load resolves to true when the request reports a load, fails with the reported AdException,
 * and resolves to false when there is no request to load with.
 */
public class Loader<R, E> implements ResultListener {

    /**
     * Callback bound to a loader when it is built.
     */
    public interface LoaderCallback<T> {
    }

    public final Request2 request;
    public final LoaderCallback<R> callback;
    public final Map<String, RequestParams> params = new HashMap<>();
    public CompletableFuture<Boolean> result;

    public Loader(Request2 request, LoaderCallback<R> callback) {
        this.request = request;
        this.callback = callback;
    }

    public Future<Boolean> load(Context context, AdInstance adInstance) {
        result = new CompletableFuture<>();
        RequestParams requestParams = new RequestParams(adInstance.parameters);
        if (adInstance.getConfig() != null) {
            params.put(adInstance.getConfig().getId(), requestParams);
        }
        if (request instanceof InterstitialAdapter) {
            ((AdapterRequest) request).setListener(this);
            ((InterstitialAdapter) request).prepareAd(context, requestParams);
        } else {
            result.complete(false);
        }
        return result;
    }

    /**
     * The parameters the instance of the given ad unit was last loaded with, empty when none.
     */
    public Map<String, String> getParams(String adUnitId) {
        RequestParams requestParams = params.get(adUnitId);
        return requestParams != null ? requestParams.getParameters() : new HashMap<String, String>();
    }

    public void onProviderLoaded(Boolean loaded, RequestParams extras) {
        result.complete(loaded);
    }

    public void onProviderFailed(Exception error, RequestParams extras) {
        result.completeExceptionally(error);
    }
}
