package com.alipay.mobile.security.faceauth.model.rpc;

/** Queues the face check's uploads (the upload thread). */
public interface Uploader {

    void uploadImage(UploadRequest request);

    void uploadImage(JsonUploadRequest request);

    void uploadMirrorImage(UploadRequest request);
}
