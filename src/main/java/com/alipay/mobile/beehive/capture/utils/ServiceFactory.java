package com.alipay.mobile.beehive.capture.utils;

import com.alipay.mobile.beehive.util.MicroServiceUtil;

/** The capture module's service lookup: the framework's service registered under the interface. */
public class ServiceFactory {

    public static <T> T getAliService(Class<T> clazz) {
        return MicroServiceUtil.getMicroService(clazz);
    }
}
