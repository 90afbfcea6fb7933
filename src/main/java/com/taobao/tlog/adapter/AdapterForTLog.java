package com.taobao.tlog.adapter;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * The remote-log (TLog) adapter the player's flow log writes through; its lines go to the
 * program's trace log, at error level as loge says.
 */
public class AdapterForTLog {

    public static void loge(String tag, String message) {
        LoggerFactory.getTraceLogger().error(tag, message);
    }
}
