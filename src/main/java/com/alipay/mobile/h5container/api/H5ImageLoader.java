package com.alipay.mobile.h5container.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.common.rpc.backend.LocalRpcBackend;
import com.alipay.mobile.nebula.util.H5Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Loads an image over HTTP when run; the listener gets it (or null) on the main thread. */
public class H5ImageLoader implements Runnable {

    private static final String TAG = "H5ImageLoader";

    private final String url;
    private final H5ImageListener listener;

    public H5ImageLoader(String url, H5ImageListener listener) {
        this.url = url;
        this.listener = listener;
    }

    /** The bytes at the url, or null when they can't be loaded. */
    public static byte[] loadBytes(String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) LocalRpcBackend.getInstance().openConnection(new URL(url));
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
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
        } catch (Throwable t) {
            H5Log.e(TAG, "load " + url + " failed", t);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public void run() {
        byte[] bytes = loadBytes(url);
        final Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onImage(bitmap);
            }
        });
    }
}
