package com.alipay.mobile.verifyidentity.image;

/** Told how loading an image of a verification page goes. */
public interface ImageLoadListener {
    void onStart(String url);

    void onProgress(String url, double progress);

    void onSuccess(String url);

    void onFailure(String url, int errorId, String errorMsg);
}
