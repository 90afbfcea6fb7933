package com.alipay.mobile.security.gesture.fingerprint;

/** Told the result of a fingerprint query (whether the device supports it). */
public interface AuthResultCallback<T> {
    void onResult(T result);
}
