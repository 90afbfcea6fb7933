package com.alipay.android.phone.alice;

/**
 * What the native engine calls when a script calls into Java; context is the native handle of the
 * calling script's context.
 */
public interface IJNIToJavaStub {
    void jsBridgeToJavaStub(String method, String params, long context);
}
