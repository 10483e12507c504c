package a.e.a.g.f.h.n;

import a.e.a.g.f.i.RequestFactory;

/**
 * Sends a payload to a URL and reports the answer.
 */
public interface Transport {
    void post(int method, String url, Payload payload, RequestFactory.ResponseCallback callback);
}
