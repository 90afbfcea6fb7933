/*
 * A Runnable that, when run, passes its stored JsonRequest to uploadJsonInfo on the service's
 * mUploadWatchThread, on whichever thread runs the task.
 */
package com.alipay.mobile.security.faceauth.service.impl;

import com.alipay.mobile.security.faceauth.model.rpc.JsonRequest;

final class JsonUploadTask implements Runnable {

    final FaceRpcServiceImpl service;
    final JsonRequest request;

    JsonUploadTask(FaceRpcServiceImpl service, JsonRequest request) {
        this.service = service;
        this.request = request;
    }

    @Override
    public final void run() {
        service.mUploadWatchThread.uploadJsonInfo(request);
    }
}
