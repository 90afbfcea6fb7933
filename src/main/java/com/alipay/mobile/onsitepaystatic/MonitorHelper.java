package com.alipay.mobile.onsitepaystatic;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/** Monitor records of the on-site pay module's background work. */
final class MonitorHelper {
    private MonitorHelper() {
    }

    /** Records that a switch sync message arrived. */
    static void logGetSyncMessage() {
        LoggerFactory.getMonitorLogger().keyBizTrace("onsitepay", "getSyncMessage", "switch sync message", null);
    }
}
