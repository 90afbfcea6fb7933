package com.alipay.mobile.quinox.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflective calls of the start-up code. A method or field is looked up among the declared
 * members of the class and then of its superclasses, and made accessible. A class may be given
 * by its name (for static members). Failures are thrown to the caller.
 */
public final class ReflectUtil {

    private ReflectUtil() {
    }

    public static Method getMethod(Class<?> clazz, String name, Class<?>[] parameterTypes) throws NoSuchMethodException {
        Class<?>[] types = parameterTypes == null ? new Class<?>[0] : parameterTypes;
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, types);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        Method method = clazz.getMethod(name, types);
        method.setAccessible(true);
        return method;
    }

    public static Field getField(Class<?> clazz, String name) throws NoSuchFieldException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(clazz.getName() + "." + name);
    }

    /** A static method, without arguments, of the class of that name. */
    public static Object invokeMethod(String className, String methodName) throws Exception {
        return invokeMethod(Class.forName(className), null, methodName, null, null);
    }

    /** A static method of the class of that name. */
    public static Object invokeMethod(String className, String methodName, Class<?>[] parameterTypes,
                                      Object[] args) throws Exception {
        return invokeMethod(Class.forName(className), null, methodName, parameterTypes, args);
    }

    /** A static method, without arguments, of the class. */
    public static Object invokeMethod(Class<?> clazz, String methodName) throws Exception {
        return invokeMethod(clazz, null, methodName, null, null);
    }

    /** An instance method, without arguments, of the object. */
    public static Object invokeMethod(Object receiver, String methodName) throws Exception {
        return invokeMethod(receiver.getClass(), receiver, methodName, null, null);
    }

    /** An instance method of the object. */
    public static Object invokeMethod(Object receiver, String methodName, Class<?>[] parameterTypes,
                                      Object[] args) throws Exception {
        return invokeMethod(receiver.getClass(), receiver, methodName, parameterTypes, args);
    }

    /** The method of the class on the receiver (null for a static method). */
    public static Object invokeMethod(Class<?> clazz, Object receiver, String methodName, Class<?>[] parameterTypes,
                                      Object[] args) throws Exception {
        return getMethod(clazz, methodName, parameterTypes).invoke(receiver, args == null ? new Object[0] : args);
    }

    public static Object getFieldValue(Object receiver, String name) throws Exception {
        return getField(receiver.getClass(), name).get(receiver);
    }

    public static Object getFieldValue(Class<?> clazz, Object receiver, String name) throws Exception {
        return getField(clazz, name).get(receiver);
    }

    public static void setFieldValue(Object receiver, String name, Object value) throws Exception {
        getField(receiver.getClass(), name).set(receiver, value);
    }

    public static void setFieldValue(Class<?> clazz, Object receiver, String name, Object value) throws Exception {
        getField(clazz, name).set(receiver, value);
    }

    /** A new instance made by the class's constructor without arguments, accessible or not. */
    public static Object getInstance(Class<?> clazz) throws Exception {
        Constructor<?> constructor = clazz.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
