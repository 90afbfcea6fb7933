/*
 * Holds the parts of an outgoing HTTP request: a URL string checked at construction, a header map
 * and an optional body. Headers go into a case-insensitive TreeMap, so names that differ only in
 * case replace each other, and iteration is alphabetical. The body is sent through writeToStream,
 * which zeroes it afterward.
 */
package com.calnelio.tsm.agentlibrary.request;

import android.text.TextUtils;

import com.calnelio.tsm.agentlibrary.proxy.ProxyException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

public class ProxyRequest {

    private static final String LOG_HEADER = ProxyRequest.class.getName();

    private byte[] body;
    private boolean hasContent = false;
    /**
     * Case-insensitive keys: adding "content-type" after "Content-Type" overwrites the value but
     * keeps the first key's spelling.
     */
    private Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private String url;

    private ProxyRequest() {
    }

    /**
     * Rejects null or empty URLs and any shorter than four characters, e.g. "abc"; anything else
     * is stored unparsed until getURL.
     */
    public ProxyRequest(String url) throws ProxyException {
        this();
        if (TextUtils.isEmpty(url)) {
            throw new ProxyException("The URL for the request is empty");
        } else if (url.length() < 4) {
            throw new ProxyException("The URL for the request is not consistent");
        } else {
            this.url = url;
        }
    }

    /**
     * Marks the request as having content even when bytes is null.
     */
    final void setBody(byte[] bytes) {
        this.body = bytes;
        this.hasContent = true;
    }

    /**
     * The default replaces only a null or empty value; if the result is still empty, no header is
     * added and any earlier value under that name stays.
     */
    public void addRequestHeader(String headerName, String headerValue, String defaultValue) {
        String value = headerValue;
        if ((TextUtils.isEmpty(headerValue)) && (defaultValue != null)) {
            value = defaultValue;
        }
        if (!TextUtils.isEmpty(value)) {
            this.headers.put(headerName, value);
        }
    }

    public int getContentLength() {
        return body != null ? body.length : 0;
    }

    /**
     * Returns the live map, so edits by the caller change this request.
     */
    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public URL getURL()
            throws ProxyException {
        URL result;
        try {
            result = new URL(this.url.replace(" ", "%20"));
        } catch (MalformedURLException e) {
            throw new ProxyException("MalformedURLException: " + e.getMessage());
        }

        return result;
    }

    public boolean hasContent() {
        return this.hasContent;
    }

    public void setContentType(String contentType) {
        addRequestHeader("Content-Type", contentType, null);
    }

    public void writeToStream(OutputStream stream) throws IOException {
        try {
            // The body is zeroed right after writing, so getContentLength still reports the
            // original size but a second call writes only zero bytes.
            stream.write(this.body);

            // cleanup data
            Arrays.fill(body, (byte) 0);
        } catch (UnsupportedEncodingException e) {
        }
    }
}
