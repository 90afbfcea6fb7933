/*
 * Stateless Runnable that sends one BIZ_GLOBALSEARCH_ENGINE_INIT_TIME_OUT monitor report with
 * count "1", passing null instead of a tag map.
 */
package com.alipay.android.phone.globalsearch.logging;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public final class EngineInitTimeoutMonitorTask implements Runnable {
    public EngineInitTimeoutMonitorTask() {
    }

    @Override
    public final void run() {
        LoggerFactory.getMonitorLogger().mtBizReport("BIZ_GLOBALSEARCH", "BIZ_GLOBALSEARCH_ENGINE_INIT_TIME_OUT", "1", null);
    }
}
