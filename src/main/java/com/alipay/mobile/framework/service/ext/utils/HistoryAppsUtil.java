package com.alipay.mobile.framework.service.ext.utils;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.ext.openplatform.ServiceHelper;

/**
 * @Title: HistoryAppsUtil.java
 */
public class HistoryAppsUtil {
	
    /**
     * Interval for uploading history apps; the config value is in seconds.
     * @return interval in milliseconds, one day by default
     */
    public static long getUploadHistoryAppsInterval() {
        if (ServiceHelper.configService() != null) {
            try {
                String switchString = ServiceHelper.configService().getConfig("upload_history_apps_switch");
                LogCatLog.i("HistoryAppsUtil", "switchString:" + switchString);
                if (!TextUtils.isEmpty(switchString)) {
                    // The config value is in seconds, so "3600" becomes 3600000 ms. A non-numeric
                    // value throws NumberFormatException, which is caught below and falls through
                    // to the default.
                    return Long.parseLong(switchString) * 1000;
                }
            } catch (Exception e) {
                LogCatLog.e("HistoryAppsUtil", e.toString());
            }
        }
        // 86400000 ms is 24 hours. It is used when there is no config service, the value is empty,
        // or parsing fails.
        return 86400000L;
    }
}
