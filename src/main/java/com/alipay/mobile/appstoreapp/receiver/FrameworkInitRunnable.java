/*
 * Asks the open-platform adapter service to initialise its local language data, doing nothing if
 * that service is not available.
 */
package com.alipay.mobile.appstoreapp.receiver;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.ext.openplatform.ServiceHelper;
import com.alipay.mobile.framework.service.ext.openplatform.service.OpenplatformAdapterService;

public class FrameworkInitRunnable implements Runnable {

    private static final String TAG = "FrameworkInitRunnable";
    @Override
    public void run() {
        LogCatLog.d(TAG, "frame work init");
        OpenplatformAdapterService openplatformAdapterService = ServiceHelper.openplatformAdapterService();
        // A null service is skipped quietly; only the log line above is written.
        if (openplatformAdapterService != null) {
            openplatformAdapterService.initLoacallanguage();
        }
    }
}
