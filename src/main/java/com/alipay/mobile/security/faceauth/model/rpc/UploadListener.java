package com.alipay.mobile.security.faceauth.model.rpc;

/** Hears the answers of the face check's uploads (on the main thread). */
public interface UploadListener {

    void onSuccess(UploadResponse response);

    void onUpBehavior(UploadResponse response);

    void onUpMirrorBehavior(UploadResponse response);

    void onUpConfig(UpdateConfigResponse response);
}
