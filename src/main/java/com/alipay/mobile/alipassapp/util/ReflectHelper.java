package com.alipay.mobile.alipassapp.util;

import java.lang.reflect.Field;

/**
 * Reads a public field of a result object by name, searching its class and super classes.
 */
public class ReflectHelper {

    /** Null when the object is null or has no such public field. */
    public static Object getFieldValue(Object object, String fieldName) {
        if (object == null || fieldName == null) {
            return null;
        }
        try {
            Field field = object.getClass().getField(fieldName);
            return field.get(object);
        } catch (NoSuchFieldException e) {
            return null;
        } catch (IllegalAccessException e) {
            return null;
        }
    }
}
