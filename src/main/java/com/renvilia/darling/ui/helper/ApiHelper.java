/*
 * Builds GET urls by appending URL-encoded key=value pairs from a map. The first separator is '?'
 * or '&', depending on whether the url already has a query.
 */
package com.renvilia.darling.ui.helper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Request helpers.
 */
public class ApiHelper {

    /**
     * Appends the params to the url as a query string; null values are left out.
     */
    public static String changeToGetParams(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // Example: "a/b" with {x:1} gives "a/b?x=1", and "a/b?k=v" gives "a/b?k=v&x=1"; after the
        // first appended pair, sep stays '&'.
        char sep = url.indexOf('?') < 0 ? '?' : '&';
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() == null) {
                continue;
            }
            sb.append(sep).append(encode(e.getKey())).append('=').append(encode(e.getValue()));
            sep = '&';
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
