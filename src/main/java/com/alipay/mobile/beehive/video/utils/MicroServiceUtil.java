package com.alipay.mobile.beehive.video.utils;

/** The video pages' look-up of the framework's services: a common service, else an external one. */
public class MicroServiceUtil {

    public static <T> T getMicroService(Class<T> clazz) {
        return com.alipay.mobile.beehive.util.MicroServiceUtil.getMicroService(clazz);
    }
}
