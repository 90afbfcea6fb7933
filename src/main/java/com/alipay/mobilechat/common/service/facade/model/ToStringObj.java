package com.alipay.mobilechat.common.service.facade.model;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Base of the chat facade's models: toString lists the model's fields and their values. */
public class ToStringObj {

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append('[');
        boolean first = true;
        for (Class<?> c = getClass(); c != null && c != ToStringObj.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    if (!first) {
                        sb.append(", ");
                    }
                    sb.append(field.getName()).append('=').append(field.get(this));
                    first = false;
                } catch (Exception ignored) {
                }
            }
        }
        return sb.append(']').toString();
    }
}
