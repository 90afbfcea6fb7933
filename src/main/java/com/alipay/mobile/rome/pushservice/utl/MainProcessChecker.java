package com.alipay.mobile.rome.pushservice.utl;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Checker of process status.
 */
public final class MainProcessChecker {

    /**
     * Checks current process is main process.
     */
    public static void assertMainProcess(String message) {
        // Throws instead of returning false, so a caller outside the main process stops here with
        // the given message.
        if (!LoggerFactory.getProcessInfo().isMainProcess()) {
            throw new IllegalStateException(message);
        }
    }
}
