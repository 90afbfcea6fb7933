/*
 * Runnable that sends one BIZ_QUERY_APP_FAIL monitor report under BIZ_GLOBALSEARCH, with count "1"
 * and tagged with the app id given at construction.
 */
package com.alipay.android.phone.globalsearch.logging;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

public final class AppIdMonitorTask implements Runnable {
    /**
     * Sole "appId" tag value; it is put into the map unchecked.
     */
    final String appId;

    public AppIdMonitorTask(String appId) {
        this.appId = appId;
    }

    @Override
    public final void run() {
        Map<String, String> monitorTags = new HashMap();
        monitorTags.put("appId", this.appId);
        LoggerFactory.getMonitorLogger().mtBizReport("BIZ_GLOBALSEARCH", "BIZ_QUERY_APP_FAIL", "1", monitorTags);
    }
}
