package com.alipay.mobile.beehive.util;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

/** The framework's services by their interface. */
public class ServiceUtil {

    public static <T> T getServiceByInterface(Class<T> clazz) {
        MicroApplicationContext context = context();
        return context == null || clazz == null ? null : context.<T>findServiceByInterface(clazz.getName());
    }

    public static <T> T getExtServiceByInterface(Class<T> clazz) {
        MicroApplicationContext context = context();
        return context == null || clazz == null ? null : context.<T>getExtServiceByInterface(clazz.getName());
    }

    static MicroApplicationContext context() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        return agent == null ? null : agent.getMicroApplicationContext();
    }
}
