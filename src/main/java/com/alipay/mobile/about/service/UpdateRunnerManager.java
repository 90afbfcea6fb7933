package com.alipay.mobile.about.service;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * The end of a forced upgrade that can't go on: the client was closed for it, and the process
 * ends too (as the forced branches of the update service do), so the old version does not run on.
 */
class UpdateRunnerManager {

    static void startExitForceUpdate(String reason) {
        LoggerFactory.getTraceLogger().info("UPDATE", "exit for the forced upgrade: " + reason);
        System.exit(0);
    }
}
