/*
 * Finds a response header by name regardless of case, by scanning the map, and builds two readers
 * on that lookup: the charset parameter of Content-Type and whether Content-Encoding is gzip.
 */
package a.e.a.g.f.h.l;

import java.util.Map;

/**
 * Reads response headers by case-insensitive name.
 */
public final class HttpHeaders {
    public static String getHeader(Map<String, String> headers, String name) {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // The first matching key in map iteration order wins, so a map holding both
            // "content-type" and "Content-Type" can return either value.
            if (name.equalsIgnoreCase(header.getKey())) {
                return header.getValue();
            }
        }
        return null;
    }

    /**
     * The charset parameter of Content-Type, UTF-8 when there is none.
     */
    public static String getCharset(Map<String, String> headers) {
        String contentType = getHeader(headers, "Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                // The limit of 2 keeps any later '=' inside the value, so "text/html;
                // charset=ISO-8859-1" gives the pair charset and ISO-8859-1; quotes around the
                // value are kept.
                String[] pair = param.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1].trim();
                }
            }
        }
        return "UTF-8";
    }

    public static boolean isGzipEncoded(Map<String, String> headers) {
        return "gzip".equalsIgnoreCase(getHeader(headers, "Content-Encoding"));
    }
}
