/*
 * Process-wide registry of H5 services, keyed by the class name that each service reports as its
 * key class; lookups return null for classes never registered.
 */
package com.alipay.android.cashier.h5container.framework.service;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务管理器
 */
public class H5ServiceManager {

    private static H5ServiceManager instance;
    private Map<String, Object> services = new HashMap<String, Object>();

    /**
     * 构造函数
     */
    private H5ServiceManager() {
    }

    /**
     * 获取单例.
     */
    public static H5ServiceManager getInstance() {
        if (instance == null) {
            synchronized (H5ServiceManager.class) {
                if (instance == null) {
                    // Created lazily under the class lock.
                    instance = new H5ServiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取Service.
     */
    @SuppressWarnings("unchecked")
    public final <T> T getService(Class serviceClass) {
        return (T) services.get(serviceClass.getName());
    }

    /**
     * 注册Service.
     */
    public final void registerService(IH5Service service) {
        if (service != null) {
            // attach() runs before the service is stored; a second service with the same key class
            // replaces the first.
            service.attach();
            services.put(service.getKeyClass().getName(), service);
        }
    }
}
