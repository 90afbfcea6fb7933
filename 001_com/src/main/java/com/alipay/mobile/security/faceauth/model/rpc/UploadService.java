package com.alipay.mobile.security.faceauth.model.rpc;

/** Sends the face check's uploads to the server (blocking; the upload thread calls it). */
public interface UploadService {

    UploadResponse upload(UploadRequest request);

    UploadResponse upload(PbUploadRequest request);

    UpdateConfigResponse uploadConfig(UpdateConfigRequest request);

    UploadResponse uploadJsonInfo(JsonUploadRequest request);

    UploadResponse uploadJsonInfoEx(JsonRequest request);

    UploadResponse uploadProtoBufferInfo(ProtoBufferRequest request);
}
