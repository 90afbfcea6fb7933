/*
 * Turns a successful upload callback into a BioFragmentResponse and hands it to the service's
 * mFaceRpcListener. The behavior, mirror-behavior and config callbacks are ignored.
 */
package com.alipay.mobile.security.faceauth.service.impl;

import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.workspace.BioFragmentResponse;
import com.alipay.mobile.security.faceauth.model.rpc.UpdateConfigResponse;
import com.alipay.mobile.security.faceauth.model.rpc.UploadListener;
import com.alipay.mobile.security.faceauth.model.rpc.UploadResponse;

final class UploadListenerAdapter implements UploadListener {

    final FaceRpcServiceImpl service;

    UploadListenerAdapter(FaceRpcServiceImpl service) {
        this.service = service;
    }

    @Override
    public final void onSuccess(UploadResponse response) {
        // Nothing is reported when no listener is registered or the response is null; the callback
        // returns quietly.
        if (service.mFaceRpcListener == null || response == null) {
            return;
        }
        BioLog.i("UploadWatchThread:" + response.toString());
        // The token sent on is the response's pic token, and its success flag is copied into the
        // isSucess field.
        BioFragmentResponse data = new BioFragmentResponse();
        data.errorCode = response.getErrorCode();
        data.token = response.getPicToken();
        data.suggest = response.getSuggest();
        data.isSucess = response.isSuccess();
        service.mFaceRpcListener.onResponse(data);
    }

    @Override
    public final void onUpBehavior(UploadResponse response) {}

    @Override
    public final void onUpMirrorBehavior(UploadResponse response) {}

    @Override
    public final void onUpConfig(UpdateConfigResponse response) {}
}
