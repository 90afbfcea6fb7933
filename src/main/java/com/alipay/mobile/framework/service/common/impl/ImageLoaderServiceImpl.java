package com.alipay.mobile.framework.service.common.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.framework.service.common.ImageLoaderListener;
import com.alipay.mobile.framework.service.common.ImageLoaderService;

/**
 * Loads images through the multimedia image service (its download and cache) and hands the
 * listener the decoded image.
 */
public class ImageLoaderServiceImpl extends ImageLoaderService {

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
    }

    @Override
    public void startLoad(String owner, String source, String url, ImageLoaderListener listener) {
        startLoad(owner, source, url, listener, 0, 0);
    }

    @Override
    public void startLoad(String owner, String source, final String url, final ImageLoaderListener listener,
                          int width, int height) {
        MultimediaImageService imageService = getMicroApplicationContext()
                .findServiceByInterface(MultimediaImageService.class.getName());
        if (imageService == null) {
            if (listener != null) {
                listener.onFailed(url, -1, "no image service");
            }
            return;
        }
        if (listener != null) {
            listener.onPreLoad(url);
        }
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
        if (width > 0 && height > 0) {
            options.width(width).height(height);
        } else {
            options.originalSize(true);
        }
        imageService.loadImage(url, (ImageView) null, options.build(), new APImageDownLoadCallback() {
            @Override
            public void onSucc(APImageDownloadRsp rsp) {
                if (listener == null) {
                    return;
                }
                Bitmap bitmap = null;
                if (rsp != null && rsp.imageData != null) {
                    bitmap = BitmapFactory.decodeByteArray(rsp.imageData, 0, rsp.imageData.length);
                } else if (rsp != null && rsp.getStoreFilePath() != null) {
                    bitmap = BitmapFactory.decodeFile(rsp.getStoreFilePath());
                }
                listener.onPostLoad(url, bitmap);
            }

            @Override
            public void onError(APImageDownloadRsp rsp, Exception e) {
                if (listener != null) {
                    String msg = rsp != null && rsp.getRetmsg() != null ? rsp.getRetmsg().getMsg() : String.valueOf(e);
                    listener.onFailed(url, -1, msg);
                }
            }

            @Override
            public void onProcess(String key, int progress) {
                if (listener != null) {
                    listener.onProgressUpdate(url, progress);
                }
            }
        }, source);
    }
}
