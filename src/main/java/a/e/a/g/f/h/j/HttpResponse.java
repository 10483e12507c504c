package a.e.a.g.f.h.j;

import java.io.InputStream;
import java.util.Map;

/**
 * An open response whose body is still to be read.
 */
public class HttpResponse {
    public final Map<String, String> headers;
    public final InputStream stream;

    public HttpResponse(Map<String, String> headers, InputStream stream) {
        this.headers = headers;
        this.stream = stream;
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public InputStream getStream() {
        return this.stream;
    }
}
