package com.belrovia.wealth.stock.stocktrade.helper;

import android.graphics.Bitmap;

import com.alipay.mobile.framework.service.common.ImageLoaderListener;

/**
 * Adapts the image loader's listener to SimpleImageLoaderHelper's callback: pre-load, a loaded
 * bitmap and a failure are handed on, on the main thread; progress and cancelling are dropped, and
 * a load without a bitmap calls nothing.
 */
class SimpleLoadCallbackAdapter implements ImageLoaderListener {
    private final SimpleImageLoaderHelper.OnSimpleLoadCallback callback;

    SimpleLoadCallbackAdapter(SimpleImageLoaderHelper.OnSimpleLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPreLoad(final String key) {
        if (callback != null) {
            SimpleImageLoaderHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onPreLoad(key);
                }
            });
        }
    }

    @Override
    public void onProgressUpdate(String key, double percentDone) {
    }

    @Override
    public void onPostLoad(final String key, final Bitmap bitmap) {
        if (callback != null && bitmap != null) {
            SimpleImageLoaderHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onLoadSuccess(key, bitmap);
                }
            });
        }
    }

    @Override
    public void onFailed(final String key, final int errCode, final String errMsg) {
        if (callback != null) {
            SimpleImageLoaderHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onLoadFail(key, errCode, errMsg);
                }
            });
        }
    }

    @Override
    public void onCancelled(String key) {
    }
}
