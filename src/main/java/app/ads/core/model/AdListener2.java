package app.ads.core.model;

/**
 * Receives what a request builder is given through addData (a banner or rewarded callback).
 */
public interface AdListener2<U> {

    void add(U data);
}
