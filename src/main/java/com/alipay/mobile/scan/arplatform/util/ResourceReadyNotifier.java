package com.alipay.mobile.scan.arplatform.util;

import com.alipay.mobile.scan.arplatform.Logger;

/**
 * Hands the pending request of a cloudId the folder (or file) its resource is in, on the main
 * looper, and ends the request.
 */
final class ResourceReadyNotifier implements Runnable {

    final ARResourceCenter center;
    final String cloudId;
    final String resourceDirPath;
    final boolean fromCache;

    ResourceReadyNotifier(ARResourceCenter center, String cloudId, String resourceDirPath, boolean fromCache) {
        this.center = center;
        this.cloudId = cloudId;
        this.resourceDirPath = resourceDirPath;
        this.fromCache = fromCache;
    }

    @Override
    public final void run() {
        ARResDownloadReq req = cloudId != null ? center.requestMap.get(cloudId) : null;
        if (req != null) {
            Logger.d(ARResourceCenter.TAG, "notifyResourceReady: cloudId=" + cloudId + ", path=" + resourceDirPath);
            if (req.callback != null) {
                req.callback.resourceReady(resourceDirPath, fromCache);
            }
            center.requestMap.remove(cloudId);
        }
    }
}
