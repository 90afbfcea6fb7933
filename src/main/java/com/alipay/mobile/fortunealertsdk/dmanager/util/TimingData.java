package com.alipay.mobile.fortunealertsdk.dmanager.util;

import java.util.LinkedHashMap;

/**
 * The times marked during one request, by mark name, in the order they were marked.
 */
public final class TimingData {
    public final LinkedHashMap<String, Long> timestamps = new LinkedHashMap<String, Long>();
}
