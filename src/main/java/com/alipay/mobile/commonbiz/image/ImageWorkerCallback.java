package com.alipay.mobile.commonbiz.image;

import android.graphics.drawable.BitmapDrawable;

/**
 * Told how an ImageWorker load goes: started, progress, the image (on the main thread), failure
 * or cancel.
 */
public interface ImageWorkerCallback {
    void onStart(String url);

    void onProgress(String url, double percent);

    void onSuccess(String url, BitmapDrawable drawable);

    void onFailure(String url, int errorCode, String msg);

    void onCancel(String url);
}
