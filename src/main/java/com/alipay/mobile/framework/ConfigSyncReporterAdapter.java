/*
 * Passes config sync reports from ConfigService to the long-link sync service. postInit installs
 * it with the application object, whose package-private field caches the service lookup.
 */
package com.alipay.mobile.framework;

import com.alipay.mobile.base.config.ConfigService.ConfigSyncReporter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;

class ConfigSyncReporterAdapter implements ConfigSyncReporter {
    final AlipayApplication application;

    ConfigSyncReporterAdapter(AlipayApplication application) {
        this.application = application;
    }

    @Override
    public void reportBizRequest(String bizType, String method, String response,
                                 Long timestamp) {
        // Looks the service up lazily and stores it on the application. While the lookup returns
        // null, each report retries the lookup and is then dropped after a log line.
        if (this.application.longLinkSyncService == null) {
            this.application.longLinkSyncService = (LongLinkSyncService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(LongLinkSyncService.class.getName());
        }
        if (this.application.longLinkSyncService != null) {
            LoggerFactory.getTraceLogger().info("AlipayApplication",
                    "reportBizRequest key = " + method + " value = " + response + " time = " + timestamp);
            this.application.longLinkSyncService.reportBizRequest(bizType, method, response, timestamp);
        } else {
            LoggerFactory.getTraceLogger().info("AlipayApplication",
                    "mSyncService is null");
        }
    }

}
