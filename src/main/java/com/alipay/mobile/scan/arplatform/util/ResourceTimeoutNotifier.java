package com.alipay.mobile.scan.arplatform.util;

import com.alipay.mobile.scan.arplatform.Logger;

/**
 * Tells the pending request of a cloudId that its download timed out, on the main looper, and ends
 * the request; the download itself goes on, and its later result finds no request.
 */
final class ResourceTimeoutNotifier implements Runnable {

    final ARResourceCenter center;
    final String cloudId;

    ResourceTimeoutNotifier(ARResourceCenter center, String cloudId) {
        this.center = center;
        this.cloudId = cloudId;
    }

    @Override
    public final void run() {
        ARResDownloadReq req = cloudId != null ? center.requestMap.get(cloudId) : null;
        if (req != null) {
            Logger.d(ARResourceCenter.TAG, "notifyResourceTimeout: cloudId=" + cloudId + ", callback=" + req.callback);
            if (req.callback != null) {
                req.callback.resourceTimeout();
            }
            center.requestMap.remove(cloudId);
        }
    }
}
