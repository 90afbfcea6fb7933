package com.alipay.mobile.android.security.avatar.common;

import java.lang.reflect.Method;

/** Calls a static method of a class by name; a failure gives null. */
public class ReflectionUtil {

    public static Object invokeStatic(String className, String methodName) {
        return invokeStaticWithArgs(className, methodName, new Class<?>[0], new Object[0]);
    }

    public static Object invokeStaticWithArgs(String className, String methodName, Class<?>[] argTypes, Object[] args) {
        try {
            Method method = Class.forName(className).getDeclaredMethod(methodName, argTypes);
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (Throwable e) {
            return null;
        }
    }
}
