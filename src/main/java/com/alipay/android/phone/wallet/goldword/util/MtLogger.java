package com.alipay.android.phone.wallet.goldword.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.Map;

/**
 * Reports the gold word events (load failures, data errors) as behaviour logs with the event id,
 * a code and optional extras.
 */
public class MtLogger {
    private static final Logger logger = Logger.forClass(MtLogger.class);

    public static void logEvent(String eventId) {
        log(eventId, "", null);
    }

    public static void logEvent(String eventId, String code) {
        log(eventId, code, null);
    }

    public static void logEvent(String eventId, String code, Map<String, String> params) {
        log(eventId, code, params);
    }

    /** Same as logEvent(eventId, code): a data error found while the page runs. */
    public static void report(String eventId, String code) {
        log(eventId, code, null);
    }

    public static void log(String eventId, String code, Map<String, String> params) {
        logger.notice("event:" + eventId + " code:" + code + " params:" + params);
        Behavor behavor = new Behavor();
        behavor.setSeedID(eventId);
        behavor.setParam1(code);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                behavor.addExtParam(entry.getKey(), entry.getValue());
            }
        }
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }
}
