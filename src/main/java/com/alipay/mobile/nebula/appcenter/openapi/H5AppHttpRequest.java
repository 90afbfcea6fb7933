package com.alipay.mobile.nebula.appcenter.openapi;

import com.alipay.mobile.common.rpc.backend.LocalRpcBackend;
import com.alipay.mobile.nebula.util.H5Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A plain HTTP request of the app center: a body is posted, a request without one is a GET.
 * execute() runs it on the calling thread and gives the answer's text, or null when it failed.
 */
public class H5AppHttpRequest {

    private static final String TAG = "H5AppHttpRequest";

    private final String url;
    private final Map<String, String> headers;
    private final String body;

    private H5AppHttpRequest(Builder builder) {
        url = builder.url;
        headers = builder.headers;
        body = builder.body;
    }

    public String execute() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) LocalRpcBackend.getInstance().openConnection(new URL(url));
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                answer.write(buf, 0, n);
            }
            in.close();
            return answer.toString("UTF-8");
        } catch (Exception e) {
            H5Log.e(TAG, "request failed " + url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static class Builder {

        private String url;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private String body;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Builder body(String body) {
            this.body = body;
            return this;
        }

        public H5AppHttpRequest build() {
            return new H5AppHttpRequest(this);
        }
    }
}
