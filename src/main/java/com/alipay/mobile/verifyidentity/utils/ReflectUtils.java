package com.alipay.mobile.verifyidentity.utils;

import com.alipay.mobile.verifyidentity.log.VerifyLogCat;

import java.lang.reflect.Method;

/** Calls into classes of other bundles by name, so that this module does not link them. */
public class ReflectUtils {

    /**
     * Calls the class's static method with the parameter types and arguments (null: none) and
     * answers its result; any failure (missing class or method, the method's own exception) is
     * logged and answers null.
     */
    public static Object invokeStaticMethod(String className, String methodName, Class<?>[] parameterTypes, Object[] args) {
        try {
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes == null ? new Class<?>[0] : parameterTypes);
            method.setAccessible(true);
            return method.invoke(null, args == null ? new Object[0] : args);
        } catch (Exception e) {
            VerifyLogCat.w("ReflectUtils", "invokeStaticMethod " + className + "." + methodName, e);
            return null;
        }
    }
}
