package com.alipay.mobile.scan.arplatform.util;

import com.alipay.mobile.scan.arplatform.Logger;

/**
 * Tells the pending request of a cloudId that its resource failed, on the main looper, and ends
 * the request: a later notice for the same cloudId finds no request and is dropped.
 */
final class ResourceFailureNotifier implements Runnable {

    final ARResourceCenter center;
    final String cloudId;
    final String errorCode;
    final Object[] errorMsg;

    ResourceFailureNotifier(ARResourceCenter center, String cloudId, String errorCode, Object[] errorMsg) {
        this.center = center;
        this.cloudId = cloudId;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public final void run() {
        ARResDownloadReq req = cloudId != null ? center.requestMap.get(cloudId) : null;
        if (req != null) {
            Logger.d(ARResourceCenter.TAG, "notifyResourceFailure: cloudId=" + cloudId + ", callback=" + req.callback);
            if (req.callback != null) {
                req.callback.resourceFailure(cloudId, errorCode, errorMsg);
            }
            center.requestMap.remove(cloudId);
        }
    }
}
