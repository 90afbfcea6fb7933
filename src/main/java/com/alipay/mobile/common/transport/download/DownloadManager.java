package com.alipay.mobile.common.transport.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alipay.mobile.common.rpc.backend.LocalRpcBackend;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;

import java.io.File;
import java.io.FileOutputStream;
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
 * Runs downloads on its own threads: each request's URL is fetched over HTTP(S) into the
 * request's file, telling the request's callback before, while and after. The future's value is
 * the response (its data is the file's path); a failed download ends the future with the error.
 * A download from another host goes to the server stand-in (LocalRpcBackend.openConnection).
 */
public class DownloadManager {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    private final Context context;

    public DownloadManager(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public Future<Response> addDownload(final DownloadRequest request) {
        return EXECUTOR.submit(new Callable<Response>() {
            @Override
            public Response call() throws Exception {
                return download(request);
            }
        });
    }

    private Response download(DownloadRequest request) throws IOException {
        TransportCallback callback = request.getCallback();
        if (callback != null) {
            callback.onPreExecute(request);
        }
        if (request.isCanceled()) {
            if (callback != null) {
                callback.onCancelled(request);
            }
            throw new IOException("download cancelled: " + request.getUrl());
        }
        try {
            if (request.isOnlyWifiRequest() && !isWifi()) {
                throw new IOException("download only on wifi: " + request.getUrl());
            }
            File target = new File(request.getPath());
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            HttpURLConnection connection = (HttpURLConnection) LocalRpcBackend.getInstance().openConnection(new URL(request.getUrl()));
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                connection.disconnect();
                throw new IOException("http status " + code + ": " + request.getUrl());
            }
            long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out;
            try {
                out = new FileOutputStream(target);
            } catch (IOException e) {
                in.close();
                connection.disconnect();
                throw e;
            }
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buffer)) >= 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (callback != null && request.isNeedProgress() && total > 0) {
                        callback.onProgressUpdate(request, (double) done / total);
                    }
                }
            } finally {
                out.close();
                in.close();
                connection.disconnect();
            }
            Response response = new Response();
            response.setResData(target.getAbsolutePath().getBytes("UTF-8"));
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

    private boolean isWifi() {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
