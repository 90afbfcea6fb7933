/*
 * Downloads an image from a URL and reports it through a Callback as a Base64 string.
 * TinyAppShareUtils.makeBase64ForIcon submits it to the URGENT executor with a QRCodeIconCallback,
 * so the encoded icon becomes the logo of a QR code. On failure it reports an empty string, which
 * makeQRCodeByBase642 treats as no logo.
 */
package com.alipay.mobile.tinyappservice.share;

import com.alipay.android.phone.mobilesdk.socketcraft.util.Base64;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.rpc.backend.LocalRpcBackend;
import com.alipay.mobile.nebula.util.H5IOUtils;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.tinyappcommon.utils.Callback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public final class IconDownloadTask implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    final String url;
    final Callback callback;

    IconDownloadTask(String iconUrl, Callback onLoadIcon) {
        this.url = iconUrl;
        this.callback = onLoadIcon;
    }

    @Override
    public final void run() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            InputStream is = null;
            ByteArrayOutputStream output = null;
            try {
                H5Log.d("TinyAppShareUtils", "load icon from net");
                // The connection comes from LocalRpcBackend. Both timeouts are 10 seconds, so a
                // stalled host ends in the catch branch instead of blocking the executor
                // indefinitely.
                URLConnection conn = LocalRpcBackend.getInstance().openConnection(new URL(this.url));
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                H5Log.d("TinyAppShareUtils", "load icon response length " + conn.getContentLength());
                is = conn.getInputStream();
                byte[] cache = new byte[1024];
                output = new ByteArrayOutputStream();
                // Reads in 1 KB chunks until read returns -1 at the end of the stream; a 0 return
                // also ends the loop.
                while (true) {
                    int len = is.read(cache);
                    if (len <= 0) {
                        break;
                    }
                    output.write(cache, 0, len);
                }
                this.callback.callback(Base64.encodeBytes(output.toByteArray()));
            } catch (Throwable t) {
                H5Log.e("TinyAppShareUtils", "load icon response exception", t);
                this.callback.callback("");
            } finally {
                H5IOUtils.closeQuietly(is);
                H5IOUtils.closeQuietly(output);
            }
        }
    }
}
