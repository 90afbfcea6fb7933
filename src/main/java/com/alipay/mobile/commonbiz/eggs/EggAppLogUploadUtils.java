package com.alipay.mobile.commonbiz.eggs;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.Map;

/**
 * The log upload easter egg: a user types a code (":up") and the client's logs are written out and
 * uploaded, for support to read.
 */
public class EggAppLogUploadUtils {

    /**
     * Flushes and uploads the app logs; params (the user's login id ...) go into the trace log.
     *
     * @return true when the upload was started
     */
    public static boolean startEggAppLogUploadView(Map<String, String> params) {
        LoggerFactory.getTraceLogger().info("EggAppLogUpload", "upload logs, params=" + params);
        LoggerFactory.getLogContext().flush("applog", true);
        LoggerFactory.getLogContext().upload("applog");
        return true;
    }
}
