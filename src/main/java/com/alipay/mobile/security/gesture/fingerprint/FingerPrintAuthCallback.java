package com.alipay.mobile.security.gesture.fingerprint;

/** Told once whether a fingerprint registration or authentication passed. */
public interface FingerPrintAuthCallback {
    void onResult(boolean success);
}
