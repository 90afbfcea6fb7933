package com.alipay.mobile.scan.arplatform.util;

/**
 * Tells the pending request of a cloudId its download's progress, on the main looper; the request
 * stays pending.
 */
final class ResourceDownloadingNotifier implements Runnable {

    final ARResourceCenter center;
    final String cloudId;
    final double progress;

    ResourceDownloadingNotifier(ARResourceCenter center, String cloudId, double progress) {
        this.center = center;
        this.cloudId = cloudId;
        this.progress = progress;
    }

    @Override
    public final void run() {
        ARResDownloadReq req = cloudId != null ? center.requestMap.get(cloudId) : null;
        if (req != null && req.callback != null) {
            req.callback.resourceDownloading(progress);
        }
    }
}
