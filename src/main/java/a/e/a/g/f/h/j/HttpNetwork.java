package a.e.a.g.f.h.j;

import a.e.a.g.f.h.h.Cache;

import net.rentarex.Network;
import net.rentarex.Request2;
import net.rentarex.ResponseDelivery;
import net.rentarex.ResponseError;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Performs a request over HttpURLConnection. A GET answered from the cache before its expiry makes
 * no network call; a fresh GET body with an Expires header is put into the cache.
 */
public class HttpNetwork implements Network {
    public final Cache cache;
    public final ResponseDelivery delivery;

    public HttpNetwork(Cache cache, ResponseDelivery delivery) {
        this.cache = cache;
        this.delivery = delivery;
    }

    /**
     * A status outside 200-299 throws a ResponseError with that status as its code.
     */
    public NetworkResponse performRequest(Request2<?> request) throws ResponseError, IOException {
        byte[] body = request.getBody();
        // keyed by request type too: a file download never gets a body cached for a text request
        String cacheKey = request.getClass().getName() + " " + request.url;
        if (request.method == 0 && body == null) {
            NetworkResponse cached = cache.get(cacheKey);
            if (cached != null) {
                return cached;
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            int timeout = request.getRetryPolicy().getTimeoutMs();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod(request.method == 1 ? "POST" : "GET");
            if (body != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = connection.getResponseCode();
            Map<String, String> headers = new HashMap<String, String>();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            if (status < 200 || status > 299) {
                throw new ResponseError(status, new NetworkResponse(status, null, headers));
            }
            byte[] data = request.readBody(new HttpResponse(headers, connection.getInputStream()), delivery);
            NetworkResponse response = new NetworkResponse(status, data, headers);
            long expiration = connection.getExpiration();
            if (request.method == 0 && body == null && data != null && expiration > System.currentTimeMillis()) {
                cache.put(cacheKey, response, expiration);
            }
            return response;
        } finally {
            connection.disconnect();
        }
    }
}
