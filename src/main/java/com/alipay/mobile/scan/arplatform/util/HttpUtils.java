/*
 * Static HTTP helpers. buildQuery joins a map into name=value pairs separated by '&', with
 * URL-encoded values. getResponseAsString gets the charset from a Content-Type value through
 * getResponseCharset, then passes the stream and charset to getStreamAsString, which reads the
 * stream to the end and closes it. Each method first calls PatchProxy, and when the result reports
 * isSupported, that result is returned instead of running the method's own code.
 */
package com.alipay.mobile.scan.arplatform.util;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static  String buildQuery(Map<String, String> map, String charset) throws UnsupportedEncodingException {
        String str = null;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{map, charset}, null, changeQuickRedirect, true, "buildQuery(java.util.Map,java.lang.String)", new Class[]{Map.class, String.class}, String.class);
        if (!proxyResult.isSupported) {
            // A null or empty map yields null, whereas a non-empty map whose entries are all
            // skipped yields an empty string.
            if (!(map == null || map.isEmpty())) {
                StringBuilder sb = new StringBuilder();
                // This flag turns true once a pair has been written, so every later pair is
                // preceded by '&'.
                boolean first = false;
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    String name = entry.getKey();
                    String value = entry.getValue();
                    // Entries with an empty or null name, or a null value, are dropped and leave
                    // the separator flag unchanged.
                    if (!TextUtils.isEmpty(name) && value != null) {
                        if (first) {
                            sb.append("&");
                        } else {
                            first = true;
                        }
                        // Only the value is URL-encoded and the name is appended as is. Example:
                        // {q: "a b"} with UTF-8 gives "q=a+b". Pair order follows the map's
                        // iteration order.
                        sb.append(name).append("=").append(URLEncoder.encode(value, charset));
                    }
                }
                str = sb.toString();
            }
            return str;
        } else {
            return (String) proxyResult.result;
        }
    }

    public static  String getResponseAsString(InputStream entityStream, String contentType) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{entityStream, contentType}, null, changeQuickRedirect, true, "getResponseAsString(java.io.InputStream,java.lang.String)", new Class[]{InputStream.class, String.class}, String.class);
        if (!proxyResult.isSupported) {
            return getStreamAsString(entityStream, getResponseCharset(contentType));
        }
        return (String) proxyResult.result;
    }

    private static  String getResponseCharset(String contentType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contentType}, null, changeQuickRedirect, true, "getResponseCharset(java.lang.String)", new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // UTF-8 is the fallback when the header is empty, has no charset parameter, or has nothing
        // after "charset=".
        String charset = "UTF-8";
        if (TextUtils.isEmpty(contentType)) {
            return charset;
        }
        // Example: "text/html; charset=GBK" splits into "text/html" and " charset=GBK", and the
        // trimmed second part yields "GBK". The first parameter starting with "charset" decides
        // the result.
        for (String param : contentType.split(";")) {
            String param2 = param.trim();
            if (param2.startsWith("charset")) {
                String[] pair = param2.split("=", 2);
                if (pair.length != 2 || TextUtils.isEmpty(pair[1])) {
                    return charset;
                }
                return pair[1].trim();
            }
        }
        return charset;
    }

    private static  String getStreamAsString(InputStream stream, String charset) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{stream, charset}, null, changeQuickRedirect, true, "getStreamAsString(java.io.InputStream,java.lang.String)", new Class[]{InputStream.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, charset));
            StringWriter writer = new StringWriter();
            // Reads up to 256 chars per call, and a count of -1 at end of stream (or 0) ends the
            // loop.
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
}
