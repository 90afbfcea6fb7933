package com.alipay.mobile.chatsdk.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * An object's public fields as text, for the chat SDK's logs: "ClassName{field=value, ...}".
 */
public class ToStringUtil {

    public static String toString(Object object) {
        if (object == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder(object.getClass().getSimpleName()).append('{');
        boolean first = true;
        for (Field field : object.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            if (!first) {
                builder.append(", ");
            }
            first = false;
            builder.append(field.getName()).append('=');
            try {
                builder.append(field.get(object));
            } catch (IllegalAccessException e) {
                builder.append('?');
            }
        }
        return builder.append('}').toString();
    }
}
