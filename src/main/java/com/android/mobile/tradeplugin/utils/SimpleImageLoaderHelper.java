package com.android.mobile.tradeplugin.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.ImageLoaderListener;
import com.alipay.mobile.framework.service.common.ImageLoaderService;

/** Loads an image by url through the framework's image service; the callback runs on the UI thread. */
public class SimpleImageLoaderHelper {

    public interface OnSimpleLoadCallback {
        void onLoadSuccess(String url, Bitmap bitmap);

        void onLoadFail(String url, int code, String msg);
    }

    public static void loadUrl(String url, OnSimpleLoadCallback callback) {
        loadUrl(url, -1, -1, callback);
    }

    public static void loadUrl(String url, int width, int height, final OnSimpleLoadCallback callback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final Handler ui = new Handler(Looper.getMainLooper());
        ImageLoaderService service = (ImageLoaderService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(ImageLoaderService.class.getName());
        service.startLoad("", "", url, new ImageLoaderListener() {
            @Override
            public void onPreLoad(String uri) {
            }

            @Override
            public void onPostLoad(final String uri, final Bitmap bitmap) {
                ui.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoadSuccess(uri, bitmap);
                    }
                });
            }

            @Override
            public void onCancelled(String uri) {
            }

            @Override
            public void onFailed(final String uri, final int code, final String msg) {
                ui.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoadFail(uri, code, msg);
                    }
                });
            }

            @Override
            public void onProgressUpdate(String uri, double percent) {
            }
        }, width, height);
    }
}
