/*
 * Callbacks reporting load progress, successful completion, or failure with an error.
 */
package com.alipay.mobile.ar.api;

public interface LoadStateListener {
    void onLoadFinish();

    void onLoadProgress(int progress);

    void onLoadFail(String error);
}
