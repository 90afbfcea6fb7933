package com.lorrezo.android.mist.core.internal;

import java.util.List;

/**
 * A list's "length"/"size", or its item at a numeric index (null when out of range).
 */
class ListValueResolver implements ValueResolver {

    @Override
    public boolean canResolve(Object object, Class<?> clazz, String propName) {
        return object instanceof List;
    }

    @Override
    public Object resolve(Object object, Class<?> clazz, String propName) {
        List<?> list = (List<?>) object;
        if ("length".equals(propName) || "size".equals(propName)) {
            return list.size();
        }
        try {
            int index = Integer.parseInt(propName);
            return index >= 0 && index < list.size() ? list.get(index) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
