/*
 * Runnable that sends one BIZ_GLOBALSEARCH_CONNECTION_FAILED monitor report with count "1", tagged
 * with the database name it was built with.
 */
package com.alipay.android.phone.globalsearch.logging;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

public final class ConnectionFailedMonitorTask implements Runnable {
    /**
     * Only tag of the report, stored under the key "dbName".
     */
    final String dbName;

    public ConnectionFailedMonitorTask(String dbName) {
        this.dbName = dbName;
    }

    @Override
    public final void run() {
        Map<String, String> monitorTags = new HashMap();
        monitorTags.put("dbName", this.dbName);
        LoggerFactory.getMonitorLogger().mtBizReport("BIZ_GLOBALSEARCH", "BIZ_GLOBALSEARCH_CONNECTION_FAILED", "1", monitorTags);
    }
}
