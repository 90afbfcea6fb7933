package com.alipay.mobile.security.faceauth.api;

/** Hears the frames the face quality engine found. */
public interface FaceCallback {
    void onFaceFrame(FaceFrame frame);
}
