package com.ali.user.mobile.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtils {
    /**
     * getDeclaredField searches only target's own runtime class, not its superclasses. A null return
     * means either a null field value or a failure, such as a missing field or null target.
     */
    public static Object getFieldValue(Object target, String fieldName) {
        try {
            Field declaredField = target.getClass().getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            return declaredField.get(target);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("ReflectUtils", e);
            return null;
        }
    }

    /**
     * Only no-argument methods declared on target's own runtime class. Returns null both on failure
     * and for void methods.
     */
    public static Object invokeMethod(Object target, String methodName) {
        try {
            Method declaredMethod = target.getClass().getDeclaredMethod(methodName, new Class[0]);
            declaredMethod.setAccessible(true);
            return declaredMethod.invoke(target, new Object[0]);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("ReflectUtils", e);
            return null;
        }
    }

    public static Object invokeMethod(Object target, String methodName, Class[] parameterTypes, Object[] args) {
        try {
            // parameterTypes must list the declared parameter types exactly, with primitives as int.class
            // and not Integer.class.
            Method declaredMethod = target.getClass().getDeclaredMethod(methodName, parameterTypes);
            declaredMethod.setAccessible(true);
            return declaredMethod.invoke(target, args);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("ReflectUtils", e);
            return null;
        }
    }

    /**
     * The class is looked up by name through Class.forName, and the method is invoked with a null
     * receiver, so it must be static.
     */
    public static Object invokeStaticMethod(String className, String methodName) {
        try {
            Method declaredMethod = Class.forName(className).getDeclaredMethod(methodName, new Class[0]);
            declaredMethod.setAccessible(true);
            return declaredMethod.invoke(null, new Object[0]);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("ReflectUtils", e);
            return null;
        }
    }

    public static Object invokeStaticMethod(String className, String methodName, Class[] parameterTypes, Object[] args) {
        try {
            Method declaredMethod = Class.forName(className).getDeclaredMethod(methodName, parameterTypes);
            declaredMethod.setAccessible(true);
            return declaredMethod.invoke(null, args);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("ReflectUtils", e);
            return null;
        }
    }

    /**
     * Loaded through this class's loader and needs an accessible no-argument constructor. Any
     * failure is logged and gives null.
     */
    public static <T> T newInstance(String className) {
        try {
            return (T) ReflectUtils.class.getClassLoader().loadClass(className).newInstance();
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("ReflectUtils", e);
            return null;
        }
    }
}
