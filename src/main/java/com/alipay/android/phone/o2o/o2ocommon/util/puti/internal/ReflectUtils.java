package com.alipay.android.phone.o2o.o2ocommon.util.puti.internal;

import java.lang.reflect.Field;

/**
 * Reads and writes a named field of an object, whatever its access, looked up through the
 * object's class and its superclasses. A missing field or a value of the wrong type is skipped.
 */
public class ReflectUtils {

    static Field findField(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // looked up in the superclass next
            } catch (Throwable e) {
                return null;
            }
        }
        return null;
    }

    /** Sets the field when the object has it; answers whether it was set. */
    public static boolean setFieldValue(Object target, String name, Object value) {
        if (target == null || name == null) {
            return false;
        }
        Field field = findField(target.getClass(), name);
        if (field == null) {
            return false;
        }
        try {
            field.set(target, value);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** The field's value, or null when the object has no such field. */
    public static Object getValue(Object target, String name) {
        if (target == null || name == null) {
            return null;
        }
        Field field = findField(target.getClass(), name);
        if (field == null) {
            return null;
        }
        try {
            return field.get(target);
        } catch (Throwable e) {
            return null;
        }
    }

    /** A static field's value of the class (found as getValue finds fields), or null. */
    public static Object getDeclaredValue(Class<?> clazz, String name) {
        if (clazz == null || name == null) {
            return null;
        }
        Field field = findField(clazz, name);
        if (field == null) {
            return null;
        }
        try {
            return field.get(null);
        } catch (Throwable e) {
            return null;
        }
    }
}
