package a.e.a.g.f.h.j;

import java.util.Map;

/**
 * Status, body and headers of one HTTP response. A file download keeps its body on disk, so data
 * is null there.
 */
public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }
}
