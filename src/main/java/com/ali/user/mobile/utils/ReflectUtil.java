/*
 * Reflection helpers that find a method or field declared on a class, given either as a Class or
 * as a class name, make it accessible, then invoke or read it. Any failure is logged and turned
 * into a null result.
 */
package com.ali.user.mobile.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtil {
    public static final String TAG = "loginGuide";

    /**
     * Any non-Class first argument is turned into a class name with String.valueOf. Pass a null
     * targetObj for static methods; null methodArgs and args mean no parameters. Only methods
     * declared on that class itself are found, not inherited ones, and a null result may come from
     * a void method as well as from a failure.
     */
    public static Object invokeMethod(Object clazz, String methodName, Object targetObj, Class<?>[] methodArgs, Object[] args) {
        try {
            Method m;
            if (clazz instanceof Class) {
                m = ((Class) clazz).getDeclaredMethod(methodName, methodArgs);
            } else {
                m = Class.forName(String.valueOf(clazz)).getDeclaredMethod(methodName, methodArgs);
            }
            m.setAccessible(true);
            return m.invoke(targetObj, args);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "invokeMethod e:", e);
            try {
                return null;
            } catch (Throwable e2) {
                LoggerFactory.getTraceLogger().error(TAG, "invokeMethod e:", e2);
                return null;
            }
        }
    }

    /**
     * Uses the same lookup rules as invokeMethod, with a null targetObj for static fields.
     * Primitive field values come back boxed.
     */
    public static Object getField(Object clazz, String fieldName, Object targetObj) {
        try {
            Field f;
            if (clazz instanceof Class) {
                f = ((Class) clazz).getDeclaredField(fieldName);
            } else {
                f = Class.forName(String.valueOf(clazz)).getDeclaredField(fieldName);
            }
            f.setAccessible(true);
            return f.get(targetObj);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "getField e:", e);
            try {
                return null;
            } catch (Throwable e2) {
                LoggerFactory.getTraceLogger().error(TAG, "getField e:", e2);
                return null;
            }
        }
    }
}
