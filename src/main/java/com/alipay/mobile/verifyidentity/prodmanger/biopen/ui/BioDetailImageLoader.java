/*
 * Downloads an image with an HTTP GET on the thread that runs it and hands the decoded Bitmap to
 * the detail activity's imageHandler as a Message. The imageType picks the message code, compared
 * without case: REG_PICTURE gives what 1 and ICON gives what 2. Any failure, including running out
 * of memory while decoding, is only logged, and the finally block closes the stream and
 * disconnects on every path.
 */
package com.alipay.mobile.verifyidentity.prodmanger.biopen.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.alipay.mobile.common.rpc.backend.LocalRpcBackend;
import com.alipay.mobile.verifyidentity.log.VerifyLogCat;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class BioDetailImageLoader implements Runnable {
    final String url;
    final String imageType;
    final BioDetailActivity activity;

    BioDetailImageLoader(BioDetailActivity bioDetailActivity, String str, String str2) {
        this.activity = bioDetailActivity;
        this.url = str;
        this.imageType = str2;
    }

    @Override
    public final void run() {
        InputStream inputStream = null;
        HttpURLConnection httpURLConnection = null;
        try {
            // The connection comes from LocalRpcBackend; a malformed url throws here and is caught
            // below as a plain Exception.
            httpURLConnection = (HttpURLConnection) LocalRpcBackend.getInstance().openConnection(new URL(this.url));
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setDoInput(true);
            // Only status 200 produces a message; any other status ends quietly with nothing sent
            // to the handler.
            if (httpURLConnection.getResponseCode() == 200) {
                inputStream = httpURLConnection.getInputStream();
                Bitmap decodeStream = BitmapFactory.decodeStream(inputStream);
                Message obtain = Message.obtain();
                obtain.obj = decodeStream;
                if ("REG_PICTURE".equalsIgnoreCase(this.imageType)) {
                    obtain.what = 1;
                } else if ("ICON".equalsIgnoreCase(this.imageType)) {
                    obtain.what = 2;
                }
                this.activity.imageHandler.sendMessage(obtain);
            }
        } catch (OutOfMemoryError e) {
            VerifyLogCat.e(BioDetailActivity.TAG, "加载图片内存溢出异常");
        } catch (Exception e) {
            VerifyLogCat.e(BioDetailActivity.TAG, "加载图片异常");
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    VerifyLogCat.e(BioDetailActivity.TAG, "关闭流异常");
                }
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }
}
