/*
 * Base for adapter requests that carry optional request parameters and a result listener;
 * getExtras exposes the parameters as a map, which is empty when none are set.
 */
package app.ads.adapter;

import app.ads.adapter.params.RequestParams;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Map;

public abstract class AdapterRequest<R, E extends Exception> implements Request2<R, E> {

    public RequestParams extras;

    public ResultListener<R, E> listener;



    public Map<String, String> getExtras() {

        return extras != null ? extras.getParameters() : Collections.<String, String>emptyMap();

    }

    public void setListener(@NonNull ResultListener<R, E> listener) {
        this.listener = listener;
    }
}
