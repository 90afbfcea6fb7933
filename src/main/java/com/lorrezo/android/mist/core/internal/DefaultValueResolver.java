package com.lorrezo.android.mist.core.internal;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * A bean's property: its public field of that name, else its getter (getX or isX).
 */
class DefaultValueResolver implements ValueResolver {

    @Override
    public boolean canResolve(Object object, Class<?> clazz, String propName) {
        return true;
    }

    @Override
    public Object resolve(Object object, Class<?> clazz, String propName) {
        try {
            Field field = clazz.getField(propName);
            return field.get(object);
        } catch (Throwable e) {
            // no public field of that name; the getter is tried
        }
        if (propName.isEmpty()) {
            return null;
        }
        String suffix = Character.toUpperCase(propName.charAt(0)) + propName.substring(1);
        for (String name : new String[]{"get" + suffix, "is" + suffix}) {
            try {
                Method method = clazz.getMethod(name);
                return method.invoke(object);
            } catch (Throwable e) {
                // not this getter
            }
        }
        return null;
    }
}
