package com.alipay.mobile.framework.service.common.impl;

import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.backend.LocalRpcBackend;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;
import com.alipay.mobile.framework.service.common.HttpTransportSevice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs each HttpUrlRequest as a GET on a small pool of its own. The Future gives the answer's body
 * and content type, or null when the request failed or was cancelled (the callback hears why);
 * an answer other than 2xx is a failure with its status code. A request to another host goes to
 * the server stand-in (LocalRpcBackend.openConnection).
 */
public class HttpTransportSeviceImpl extends HttpTransportSevice {
    private static final String TAG = "HttpTransportSevice";
    private static final int TIMEOUT_MS = 15000;

    private ExecutorService mExecutor;

    @Override
    protected void onCreate(Bundle params) {
        mExecutor = Executors.newFixedThreadPool(2);
    }

    @Override
    protected void onDestroy(Bundle params) {
        if (mExecutor != null) {
            mExecutor.shutdownNow();
        }
    }

    @Override
    public Future<Response> execute(final Request request) {
        if (mExecutor == null) {
            onCreate(null);
        }
        return mExecutor.submit(new Callable<Response>() {
            @Override
            public Response call() {
                return run((HttpUrlRequest) request);
            }
        });
    }

    private Response run(HttpUrlRequest request) {
        TransportCallback callback = request.getCallback();
        if (request.isCanceled()) {
            if (callback != null) {
                callback.onCancelled(request);
            }
            return null;
        }
        if (callback != null) {
            callback.onPreExecute(request);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) LocalRpcBackend.getInstance().openConnection(new URL(request.getUrl()));
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                if (callback != null) {
                    callback.onFailed(request, code, connection.getResponseMessage());
                }
                return null;
            }
            Response response = new Response();
            response.setContentType(connection.getContentType());
            response.setResData(read(connection.getInputStream()));
            if (request.isCanceled()) {
                if (callback != null) {
                    callback.onCancelled(request);
                }
                return null;
            }
            if (callback != null) {
                callback.onPostExecute(request, response);
            }
            return response;
        } catch (IOException | RuntimeException e) {
            LoggerFactory.getTraceLogger().warn(TAG, request + " failed: " + e);
            if (callback != null) {
                callback.onFailed(request, 0, String.valueOf(e));
            }
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
