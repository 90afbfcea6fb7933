package com.alipay.mobile.security.faceauth.api;

/** Hears the end of a face check (null when no detector could be made). */
public interface AntDetectCallback {
    void onResult(AntDetectResponse response);
}
