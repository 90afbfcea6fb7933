package com.lorrezo.android.mist.core.internal;

import java.util.Map;

/**
 * A map's value under the property name.
 */
class MapValueResolver implements ValueResolver {

    @Override
    public boolean canResolve(Object object, Class<?> clazz, String propName) {
        return object instanceof Map;
    }

    @Override
    public Object resolve(Object object, Class<?> clazz, String propName) {
        return ((Map<?, ?>) object).get(propName);
    }
}
