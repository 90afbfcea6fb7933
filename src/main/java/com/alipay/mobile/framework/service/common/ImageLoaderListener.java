package com.alipay.mobile.framework.service.common;

import android.graphics.Bitmap;

/**
 * Told how the loading of an image (by its key, the url) goes: started, progress, the image, the
 * failure, or that it was cancelled.
 */
public interface ImageLoaderListener {

    void onPreLoad(String key);

    void onProgressUpdate(String key, double percentDone);

    void onPostLoad(String key, Bitmap bitmap);

    void onFailed(String key, int errCode, String errMsg);

    void onCancelled(String key);
}
