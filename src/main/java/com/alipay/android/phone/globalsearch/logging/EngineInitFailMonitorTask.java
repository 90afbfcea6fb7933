/*
 * Stateless Runnable that sends one BIZ_GLOBALSEARCH_ENGINE_INIT_FAIL monitor report with count
 * "1" and a null tag map.
 */
package com.alipay.android.phone.globalsearch.logging;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public final class EngineInitFailMonitorTask implements Runnable {
    public EngineInitFailMonitorTask() {
    }

    @Override
    public final void run() {
        LoggerFactory.getMonitorLogger().mtBizReport("BIZ_GLOBALSEARCH", "BIZ_GLOBALSEARCH_ENGINE_INIT_FAIL", "1", null);
    }
}
