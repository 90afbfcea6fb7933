package com.alipay.mobile.security.faceauth.model.rpc;

import com.alipay.mobile.security.bio.service.BioServiceManager;

/** Sends the face check's uploads to the server (blocking; the upload thread calls it). */
public interface UploadService {

    UploadResponse upload(UploadRequest request);

    UploadResponse upload(PbUploadRequest request);

    UpdateConfigResponse uploadConfig(UpdateConfigRequest request);

    UploadResponse uploadJsonInfo(JsonUploadRequest request);

    UploadResponse uploadJsonInfoEx(JsonRequest request);

    UploadResponse uploadProtoBufferInfo(ProtoBufferRequest request);

    void setBioSystemManager(BioServiceManager manager);
}
