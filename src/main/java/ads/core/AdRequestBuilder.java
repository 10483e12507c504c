/*
 * Base for ad objects that hold a typed listener and report a format. addData passes its argument
 * to the listener and returns the subclass type V, so calls can be chained.
 */
package ads.core;

import app.ads.core.model.AdListener2;
import app.ads.banner.AdFormat2;

public abstract class AdRequestBuilder<V extends AdRequestBuilder<V, U>, U> {

    public AdListener2<U> listener;

    public AdRequestBuilder(String adUnitId, AdListener2<U> listener) {
        this.listener = listener;
    }

    public V addData(U data) {
        listener.add(data);
        return (V) this;
    }

    public abstract AdFormat2 getFormat();
}
