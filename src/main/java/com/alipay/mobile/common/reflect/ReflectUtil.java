package com.alipay.mobile.common.reflect;

import java.lang.reflect.Constructor;

/** Reflection helpers of the framework. */
public class ReflectUtil {

    /** A new instance of the class by its no-argument constructor, private or not. */
    public static Object getInstance(Class<?> clazz) throws Exception {
        Constructor<?> constructor = clazz.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
