package com.alipay.mobile.common.ipc.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The service beans a process offers to the other side, by interface name; a later registration
 * under the same name replaces the earlier one.
 */
public class ServiceBeanManager {
    private final Map<String, Object> beans = new ConcurrentHashMap<String, Object>();

    public void register(String interfaceName, Object bean) {
        if (interfaceName != null && bean != null) {
            beans.put(interfaceName, bean);
        }
    }

    /** The bean registered under the name, or null. */
    public Object getServiceBean(String interfaceName) {
        return interfaceName == null ? null : beans.get(interfaceName);
    }
}
