package com.belrovia.wealth.stock.stocktrade.helper;

import android.graphics.Bitmap;

/**
 * The callback of SimpleImageLoaderHelper's loads (the helper names it by this binary name).
 * SimpleLoadCallbackAdapter delivers each call on the main thread.
 */
public interface SimpleImageLoaderHelper$OnSimpleLoadCallback {
    void onPreLoad(String uri);

    void onLoadSuccess(String uri, Bitmap bitmap);

    void onLoadFail(String uri, int code, String msg);
}
