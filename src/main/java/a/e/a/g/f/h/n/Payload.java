/*
 * Turns the ordered fields into one form-encoded string, in insertion order, joined by '&'.
 */
package a.e.a.g.f.h.n;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form fields of a post.
 */
public class Payload {
    public final Map<String, String> fields = new LinkedHashMap<String, String>();

    public String encode() {
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, String> field : fields.entrySet()) {
                // The separator goes before every field except the first, so fields a=1 and b=2
                // give "a=1&b=2".
                if (builder.length() > 0) {
                    builder.append('&');
                }
                // Only values are URL-encoded and keys go in as they are; a null value becomes the
                // text "null" through String.valueOf.
                builder.append(field.getKey()).append('=').append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always there
        }
        return builder.toString();
    }
}
