package com.alipay.mobile.chatsdk.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

/** Reports the chat sdk's exceptions to the monitor log. */
public class MonitorChatSdk {

    public static void monitorExp(Exception e) {
        if (e == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("exception", e.toString());
        LoggerFactory.getMonitorLogger().mtBizReport("BIZ_chatsdk", "chatsdk_exception", e.getMessage(), params);
        LoggerFactory.getTraceLogger().error("MonitorChatSdk", e);
    }
}
