package com.alipay.mobile.scan.util;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The scan module's service lookup: a service found by its interface name through the
 * framework is kept, so later lookups skip the framework's search. A service not found is not
 * kept, and is looked up again next time.
 */
public class ServiceLocator {

    private static ServiceLocator instance;

    private final Map<String, Object> services = new ConcurrentHashMap<String, Object>();

    private ServiceLocator() {
    }

    public static synchronized ServiceLocator getInstance() {
        if (instance == null) {
            instance = new ServiceLocator();
        }
        return instance;
    }

    /** The service registered under the interface name, or null. */
    public Object getService(String name) {
        Object service = services.get(name);
        if (service == null) {
            MicroApplicationContext context = AlipayApplication.getInstance().getMicroApplicationContext();
            service = context.findServiceByInterface(name);
            if (service != null) {
                services.put(name, service);
            }
        }
        return service;
    }
}
