package com.ali.user.mobile.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtils {
    /**
     * getDeclaredField searches only obj's own runtime class, not its superclasses. A null return
     * means either a null field value or a failure, such as a missing field or null obj.
     */
    public static Object getFieldValue(Object obj, String str) {
        try {
            Field declaredField = obj.getClass().getDeclaredField(str);
            declaredField.setAccessible(true);
            return declaredField.get(obj);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("ReflectUtils", (Throwable) e);
            return null;
        }
    }

    /**
     * Only no-argument methods declared on obj's own runtime class. Returns null both on failure
     * and for void methods.
     */
    public static Object invokeMethod(Object obj, String str) {
        try {
            Method declaredMethod = obj.getClass().getDeclaredMethod(str, new Class[0]);
            declaredMethod.setAccessible(true);
            return declaredMethod.invoke(obj, new Object[0]);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("ReflectUtils", (Throwable) e);
            return null;
        }
    }

    public static Object invokeMethod(Object obj, String str, Class[] clsArr, Object[] objArr) {
        try {
            // clsArr must list the declared parameter types exactly, with primitives as int.class
            // and not Integer.class.
            Method declaredMethod = obj.getClass().getDeclaredMethod(str, clsArr);
            declaredMethod.setAccessible(true);
            return declaredMethod.invoke(obj, objArr);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("ReflectUtils", (Throwable) e);
            return null;
        }
    }

    /**
     * The class is looked up by name through Class.forName, and the method is invoked with a null
     * receiver, so it must be static.
     */
    public static Object invokeStaticMethod(String str, String str2) {
        try {
            Method declaredMethod = Class.forName(str).getDeclaredMethod(str2, new Class[0]);
            declaredMethod.setAccessible(true);
            return declaredMethod.invoke(null, new Object[0]);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("ReflectUtils", (Throwable) e);
            return null;
        }
    }

    public static Object invokeStaticMethod(String str, String str2, Class[] clsArr, Object[] objArr) {
        try {
            Method declaredMethod = Class.forName(str).getDeclaredMethod(str2, clsArr);
            declaredMethod.setAccessible(true);
            return declaredMethod.invoke(null, objArr);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("ReflectUtils", (Throwable) e);
            return null;
        }
    }

    /**
     * Loaded through this class's loader and needs an accessible no-argument constructor. Any
     * failure is logged and gives null.
     */
    public static <T> T newInstance(String str) {
        try {
            return (T) ReflectUtils.class.getClassLoader().loadClass(str).newInstance();
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("ReflectUtils", (Throwable) e);
            return null;
        }
    }
}
