/*
 * Runnable that reports BIZ_GLOBALSEARCH_NO_PKEY for one index, throttled through the last report
 * time SearchItemFactory keeps for a string key.
 */
package com.alipay.android.phone.globalsearch.logging;

import com.alipay.android.phone.globalsearch.util.SearchItemFactory;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

public final class RebuildMonitorTask implements Runnable {
    final String index;

    public RebuildMonitorTask(String index) {
        this.index = index;
    }

    @Override
    public final void run() {
        // For index "x" the key is "no-pkey-x"; the same key is read here and marked below.
        String key = String.format("no-pkey-%s", new Object[]{this.index});
        long reportTime = SearchItemFactory.getReportTime(key);
        // Report at most once an hour per index
        if (System.currentTimeMillis() - reportTime >= 3600000) {
            // Marked before the report is sent, so if the report call throws, no retry happens
            // within the hour.
            SearchItemFactory.markReported(key);
            Map<String, String> monitorTags = new HashMap();
            monitorTags.put("index", this.index);
            LoggerFactory.getMonitorLogger().mtBizReport("BIZ_GLOBALSEARCH", "BIZ_GLOBALSEARCH_NO_PKEY", "1", monitorTags);
        }
    }
}
