package com.alipay.mobile.common.transport.config;

import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The transport's switches: a value set here (by the diagnosis page) wins, else the config
 * service's value of the item's key, else the item's default.
 */
public class TransportConfigureManager {

    private static final TransportConfigureManager INSTANCE = new TransportConfigureManager();

    private final Map<TransportConfigureItem, String> values = new ConcurrentHashMap<TransportConfigureItem, String>();

    public static TransportConfigureManager getInstance() {
        return INSTANCE;
    }

    public String getStringValue(TransportConfigureItem item) {
        String value = values.get(item);
        if (value != null) {
            return value;
        }
        return TianyanLoggingStatus.getConfigValueByKey(item.getConfigName(), item.getDefaultValue());
    }

    public void setValue(TransportConfigureItem item, String value) {
        if (value == null) {
            values.remove(item);
        } else {
            values.put(item, value);
        }
    }
}
