package com.alipay.mobile.nebulax.resource.api.req;

import com.alipay.mobile.common.rpc.backend.LocalRpcBackend;
import com.alipay.mobile.nebulax.common.utils.IOUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One http request of the resource module (the app center's app info request): a form body posted
 * to the url; execute answers the response's text, or null when the request failed or the answer
 * was not 200.
 */
public class ResourceHttpRequest {

    private static final String TAG = "NebulaXRes:HttpRequest";

    private static final int TIMEOUT_MS = 15 * 1000;

    private String url;

    private String body;

    private ResourceHttpRequest() {
    }

    public String execute() {
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) LocalRpcBackend.getInstance().openConnection(new URL(url));
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            try {
                out.write((body == null ? "" : body).getBytes(StandardCharsets.UTF_8));
            } finally {
                IOUtils.closeQuietly(out);
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                NXLogger.w(TAG, "request " + url + " answered " + code);
                return null;
            }
            in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } catch (Throwable t) {
            NXLogger.e(TAG, "request " + url + " error", t);
            return null;
        } finally {
            IOUtils.closeQuietly(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static class Builder {

        private final ResourceHttpRequest request = new ResourceHttpRequest();

        public Builder url(String url) {
            request.url = url;
            return this;
        }

        public Builder body(String body) {
            request.body = body;
            return this;
        }

        public ResourceHttpRequest build() {
            return request;
        }
    }
}
