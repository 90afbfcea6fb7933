package com.lorrezo.android.mist.core.internal;

import java.lang.reflect.Array;

/**
 * An array's "length", or its element at a numeric index (null when out of range).
 */
class ArrayValueResolver implements ValueResolver {

    @Override
    public boolean canResolve(Object object, Class<?> clazz, String propName) {
        return clazz.isArray();
    }

    @Override
    public Object resolve(Object object, Class<?> clazz, String propName) {
        int length = Array.getLength(object);
        if ("length".equals(propName)) {
            return length;
        }
        try {
            int index = Integer.parseInt(propName);
            return index >= 0 && index < length ? Array.get(object, index) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
