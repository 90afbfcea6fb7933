/*
 * Receives the stages of one package download: preparation, progress, then finish, cancel or
 * failure.
 */
package com.alipay.mobile.nebulax.resource.api.download;

import android.support.annotation.Nullable;

/**
 * onFinish may carry a null path, which implementers must handle.
 */
public interface PackageDownloadCallback {

    /**
     * 准备下载
     */
    void onPrepare(String appId);

    /**
     * 下载进度
     */
    void onProgress(String appId, int percent);

    /**
     * 下载成功
     */
    void onFinish(String appId, String version, @Nullable String path);

    /**
     * 下载取消
     */
    void onCancel(String reason);

    /**
     * 下载失败
     */
    void onFailed(String appId, int errorCode, String errorMsg);
}
