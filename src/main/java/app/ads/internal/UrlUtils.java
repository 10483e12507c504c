/*
 * Percent-encodes text for use in a URL.
 */
package app.ads.internal;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlUtils {

    /**
     * URL-encodes text as UTF-8 (a space becomes "%20").
     */
    public static String encode(final String text) {
        try {
            // URLEncoder turns a space into "+" and a literal plus into "%2B", so this replace
            // affects only spaces.
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
