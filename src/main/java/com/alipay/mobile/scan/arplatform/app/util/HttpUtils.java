/*
 * Builds URL-encoded query strings from a map and reads a response stream into a String.
 * getResponseAsString takes the charset parameter from a content-type style string, falling back
 * to UTF-8, then drains the stream in chunks and closes it.
 */
package com.alipay.mobile.scan.arplatform.app.util;

import android.text.TextUtils;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {
    public HttpUtils() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * Returns null for a null or empty map, but an empty string if every entry is skipped. Names
     * are appended raw and only values are encoded, in map iteration order; e.g. {q: "a b", n:
     * "1"} with UTF-8 can give "q=a+b&n=1".
     */
    public static String buildQuery(Map<String, String> params, String charset) throws UnsupportedEncodingException {
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder query = new StringBuilder();
        boolean hasParam = false;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String name = entry.getKey();
            String value = entry.getValue();
            // Entries with an empty name or a null value are dropped; an empty value is kept as
            // "name=".
            if (!TextUtils.isEmpty(name) && value != null) {
                if (hasParam) {
                    query.append("&");
                } else {
                    hasParam = true;
                }
                query.append(name).append("=").append(URLEncoder.encode(value, charset));
            }
        }
        return query.toString();
    }

    public static String getResponseAsString(InputStream conn, String charset) throws IOException {
        return getStreamAsString(conn, getResponseCharset(charset));
    }

    private static String getStreamAsString(InputStream stream, String charset) throws IOException {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, charset));
            StringWriter writer = new StringWriter();
            char[] chars = new char[256];
            while (true) {
                int count = reader.read(chars);
                if (count <= 0) {
                    break;
                }
                writer.write(chars, 0, count);
            }
            return writer.toString();
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
    }

    /**
     * Scans the semicolon-separated parts for the first one starting with "charset" and returns
     * its trimmed value; e.g. "text/html; charset=GBK" gives "GBK". A null or empty input, no such
     * part, or "charset=" with nothing after it all yield UTF-8.
     */
    private static String getResponseCharset(String ctype) {
        String charset = "UTF-8";
        if (!TextUtils.isEmpty(ctype)) {
            String[] params = ctype.split(";");
            for (String param : params) {
                param = param.trim();
                if (param.startsWith("charset")) {
                    String[] pair = param.split("=", 2);
                    if (pair.length == 2 && !TextUtils.isEmpty(pair[1])) {
                        charset = pair[1].trim();
                    }
                    return charset;
                }
            }
        }
        return charset;
    }
}
