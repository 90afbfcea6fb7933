package com.alipay.mobile.scan.arplatform.util;

/**
 * Runs when a request's timeout is up: if the cloudId's request is still pending and its resource
 * is still not on disk, the request hears of the timeout.
 */
final class TimeoutCheckTask implements Runnable {

    final ARResourceCenter center;
    final String cloudId;

    TimeoutCheckTask(ARResourceCenter center, String cloudId) {
        this.center = center;
        this.cloudId = cloudId;
    }

    @Override
    public final void run() {
        ARResDownloadReq req = center.requestMap.get(cloudId);
        if (req != null && center.getExtractResourcePath(req) == null) {
            center.notifyResourceTimeout(cloudId);
        }
    }
}
