/*
 * Decodes a successfully downloaded image into a Bitmap and hands it to an
 * IconLoader.BitmapCallback on the UI thread. Errors and progress are ignored, so the callback
 * hears nothing when a download fails.
 */
package com.alipay.android.phone.businesscommon.globalsearch.page;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;

/**
 * 图标下载回调
 */
public final class IconDownloadCallback implements APImageDownLoadCallback {
    final IconLoader owner;
    final IconLoader.BitmapCallback callback;

    public IconDownloadCallback(IconLoader owner, IconLoader.BitmapCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onError(APImageDownloadRsp imageRsp, Exception e) {
    }

    @Override
    public void onProcess(String networkUrl, int process) {
    }

    @Override
    public void onSucc(APImageDownloadRsp imageRsp) {
        if (callback != null) {
            Bitmap bitmap = null;
            // Missing data, or bytes that BitmapFactory cannot decode, give a null bitmap, which
            // is still delivered.
            if (imageRsp.imageData != null) {
                bitmap = BitmapFactory.decodeByteArray(imageRsp.imageData, 0, imageRsp.imageData.length);
            }

            final Bitmap finalBitmap = bitmap;
            // Decoding runs on the thread that called onSucc; only the callback call moves to the
            // UI thread.
            ThreadHandler.getInstance().addUiTask(new Runnable() {
                @Override
                public void run() {
                    callback.onBitmapLoaded(finalBitmap);
                }
            });
        }
    }
}
