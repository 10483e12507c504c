package a.e.a.g.f.h.h;

import a.e.a.g.f.h.j.NetworkResponse;

/**
 * Responses kept by URL until their expiry time.
 */
public interface Cache {
    /**
     * Null when absent or expired.
     */
    NetworkResponse get(String key);

    void put(String key, NetworkResponse response, long expireAt);
}
