package com.alipay.mobile.scan.arplatform.monitor;

/**
 * args is varargs, so callers may pass none and receive an empty array.
 */
public interface ErrorCallback {

    /***
     * 发生错误
     * @param errorId 错误描述
     * @param args 其它参数 如arPlatformContext， jsContext
     */
    void onError(String errorId, Object... args);

}
