/*
 * Runnable that reports BIZ_GLOBALSEARCH_SCAN_FAILED with the index, database and table names as
 * tags. It keeps a report time in SearchItemFactory under a combined key and skips repeats for
 * that key.
 */
package com.alipay.android.phone.globalsearch.logging;

import com.alipay.android.phone.globalsearch.util.SearchItemFactory;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

public final class ScanFailMonitorTask implements Runnable {
    final String dbName;
    final String indexName;
    final String tableName;

    public ScanFailMonitorTask(String indexName, String dbName, String tableName) {
        this.indexName = indexName;
        this.dbName = dbName;
        this.tableName = tableName;
    }

    @Override
    public final void run() {
        // The key joins all three names: index "i", db "d" and table "t" give "scan-fail-i-d-t",
        // so a change in any one name starts its own window.
        String key = String.format("scan-fail-%s-%s-%s", new Object[]{this.indexName, this.dbName, this.tableName});
        long reportTime = SearchItemFactory.getReportTime(key);
        // Report at most once a day per index and table
        if (System.currentTimeMillis() - reportTime >= 86400000) {
            Map<String, String> monitorTags = new HashMap();
            monitorTags.put("indexName", this.indexName);
            monitorTags.put("dbName", this.dbName);
            monitorTags.put("tableName", this.tableName);
            LoggerFactory.getMonitorLogger().mtBizReport("BIZ_GLOBALSEARCH", "BIZ_GLOBALSEARCH_SCAN_FAILED", "1", monitorTags);
            // Marked only after the report call returns, so if that call throws, the next run
            // reports again.
            SearchItemFactory.markReported(key);
        }
    }
}
