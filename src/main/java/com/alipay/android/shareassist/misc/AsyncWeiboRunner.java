package com.alipay.android.shareassist.misc;

import com.alipay.android.shareassist.api.WeiboApi;
import com.alipay.mobile.common.rpc.backend.LocalRpcBackend;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Runs a weibo API request on a thread of its own and tells the listener the answer's text. */
public class AsyncWeiboRunner {
    public static void request(final String url, final WeiboParameters params, final String httpMethod,
                               final WeiboApi.RequestListener listener) {
        new Thread("AsyncWeiboRunner") {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    String query = params == null ? "" : params.encodeUrl();
                    conn = (HttpURLConnection) LocalRpcBackend.getInstance().openConnection(new URL(query.isEmpty() ? url : url + "?" + query));
                    conn.setRequestMethod(httpMethod);
                    int code = conn.getResponseCode();
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; in != null && (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    if (code >= 400) {
                        throw new Exception("weibo request failed: " + code);
                    }
                    listener.onComplete(out.toString("UTF-8"));
                } catch (Exception e) {
                    listener.onError(e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }.start();
    }
}
