package com.alipay.phone.mob.rpc;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/** The mob module's RPC log: each line goes to the trace log under its tag. */
final class ScanResultsClosure {
    private ScanResultsClosure() {
    }

    static void log(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(tag, msg);
    }
}
