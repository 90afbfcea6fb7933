package com.alipay.mobile.beehive.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/** Writes the behaviour logs of the discovery pages and their widgets. */
public class DiscoveryLogger {
    /** Logs {@code behavor} as an event of {@code eventId}. */
    public static void event(String eventId, Behavor behavor) {
        if (behavor != null) {
            LoggerFactory.getBehavorLogger().event(eventId, behavor);
        }
    }
}
