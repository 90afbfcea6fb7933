/*
 * Wraps Java reflection so callers can read a field, call a method or call a static method by name
 * and get null instead of a checked exception. Members are looked up with getDeclaredField or
 * getDeclaredMethod on the exact runtime class, so inherited members are not found, and
 * setAccessible lets private ones be reached. A null result is ambiguous: it can mean failure or a
 * member that really held or returned null.
 */
package com.alipay.mobile.phone.deviceauth.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils {

    /**
     * 判断对象类型
     */
    public static boolean checkType(Object o, String name) {
        if (o == null) {
            return false;
        }

        // Compares the binary class name exactly, so subclasses do not match and nested classes
        // need the "Outer$Inner" form.
        if (o.getClass().getName().equals(name)) {
            return true;
        }
        return false;
    }

    /**
     * 获取成员，Field
     */
    public static Object getFieldValue(Object o, String fieldName) {
        Object result = null;
        if (o == null) {
            return result;
        }

        try {
            Field field = o.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            result = field.get(o);
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        } catch (NoSuchFieldException e) {
        }
        return result;
    }

    /**
     * 运行实例方法
     */
    public static Object invokeMethod(Object o, String methodName) {
        Object result = null;
        if (o == null) {
            return result;
        }

        try {
            Method method = o.getClass().getDeclaredMethod(methodName);
            method.setAccessible(true);
            // An exception thrown by the invoked method arrives as InvocationTargetException and
            // is swallowed, so the caller only sees null.
            result = method.invoke(o);
        } catch (NoSuchMethodException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }
        return result;
    }

    /**
     * 运行实例方法，可指定参数类型，值
     */
    public static Object invokeMethod(Object o, String methodName, Class[] paramTypes, Object[] paramObjs) {
        Object result = null;
        if (o == null) {
            return result;
        }

        try {
            // paramTypes must match the declared parameter types exactly; for example,
            // Integer.class will not find a method that takes int.
            Method method = o.getClass().getDeclaredMethod(methodName, paramTypes);
            method.setAccessible(true);
            result = method.invoke(o, paramObjs);
        } catch (NoSuchMethodException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }
        return result;
    }

    /**
     * 运行静态方法
     */
    public static Object invokeStaticMethod(String clzName, String methodName) {
        Object result = null;
        try {
            // A ClassNotFoundException here is how a missing optional class ends up as a null
            // result.
            Class clz = Class.forName(clzName);
            Method method = clz.getDeclaredMethod(methodName);
            method.setAccessible(true);
            result = method.invoke(null);
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }
        return result;
    }

    /**
     * 运行静态方法，可指定参数列表
     */
    public static Object invokeStaticMethod(String clzName, String methodName, Class[] paramTypes, Object[] paramObjs) {
        Object result = null;
        try {
            Class clz = Class.forName(clzName);
            Method method = clz.getDeclaredMethod(methodName, paramTypes);
            method.setAccessible(true);
            // A null receiver only works for static methods; on an instance method invoke throws
            // NullPointerException, which none of these catch blocks handle.
            result = method.invoke(null, paramObjs);
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }
        return result;
    }
}
