package com.alipay.mobile.beehive.util;

/** The framework's services by their interface: a common service, else an external one. */
public class MicroServiceUtil {

    public static <T> T getServiceByInterface(Class<T> clazz) {
        return ServiceUtil.getServiceByInterface(clazz);
    }

    public static <T> T getExtServiceByInterface(Class<T> clazz) {
        return ServiceUtil.getExtServiceByInterface(clazz);
    }

    public static <T> T getMicroService(Class<T> clazz) {
        T service = ServiceUtil.getServiceByInterface(clazz);
        return service != null ? service : ServiceUtil.getExtServiceByInterface(clazz);
    }
}
