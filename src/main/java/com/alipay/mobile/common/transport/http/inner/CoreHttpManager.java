package com.alipay.mobile.common.transport.http.inner;

import android.content.Context;

import com.alipay.mobile.common.rpc.backend.LocalRpcBackend;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.common.transport.h5.H5HttpUrlRequest;
import com.alipay.mobile.common.transport.h5.H5HttpUrlResponse;
import com.alipay.mobile.common.transport.http.HttpUrlHeader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The process's HTTP engine, one per process (set up early by NetworkStartMainProcService): runs
 * requests over HTTP(S) on its own threads, telling the request's callback before and after. The
 * future's value is the H5HttpUrlResponse, whose body stream is the connection's (not read here);
 * a failed request ends the future with the error. A request to another host goes to the server
 * stand-in (LocalRpcBackend.openConnection).
 */
public class CoreHttpManager {

    private static final int DEFAULT_TIMEOUT = 30 * 1000;
    private static CoreHttpManager instance;

    private final Context context;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);

    private CoreHttpManager(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static synchronized CoreHttpManager getInstance(Context context) {
        if (instance == null) {
            instance = new CoreHttpManager(context);
        }
        return instance;
    }

    public Future<Response> execute(final H5HttpUrlRequest request) {
        return executor.submit(new Callable<Response>() {
            @Override
            public Response call() throws Exception {
                return run(request);
            }
        });
    }

    private Response run(H5HttpUrlRequest request) throws IOException {
        TransportCallback callback = request.getCallback();
        if (callback != null) {
            callback.onPreExecute(request);
        }
        if (request.isCanceled()) {
            if (callback != null) {
                callback.onCancelled(request);
            }
            throw new IOException("request cancelled: " + request.getUrl());
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) LocalRpcBackend.getInstance().openConnection(new URL(request.getUrl()));
            int timeout = request.getTimeout() > 0 ? (int) request.getTimeout() : DEFAULT_TIMEOUT;
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod(request.getRequestMethod().toUpperCase());
            for (String[] header : request.getHeaders()) {
                connection.addRequestProperty(header[0], header[1]);
            }
            byte[] reqData = request.getReqData();
            if (reqData != null && reqData.length > 0) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(reqData);
                } finally {
                    out.close();
                }
            }
            int code = connection.getResponseCode();
            HttpUrlHeader header = new HttpUrlHeader();
            // By index, so repeated headers keep the order they came in; the status line has
            // no name.
            for (int i = 0; connection.getHeaderField(i) != null; i++) {
                String name = connection.getHeaderFieldKey(i);
                if (name != null) {
                    header.addHead(name, connection.getHeaderField(i));
                }
            }
            InputStream body = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (body == null) {
                body = new ByteArrayInputStream(new byte[0]);
            }
            H5HttpUrlResponse response = new H5HttpUrlResponse(header, code, connection.getResponseMessage(), body);
            response.setContentType(connection.getContentType());
            if (callback != null) {
                callback.onPostExecute(request, response);
            }
            return response;
        } catch (IOException e) {
            if (callback != null) {
                callback.onFailed(request, 2, String.valueOf(e.getMessage()));
            }
            throw e;
        }
    }
}
