package com.lorrezo.android.mist.core.internal;

/**
 * Reads a named property of an object of one kind (map, list, array, bean).
 */
interface ValueResolver {

    boolean canResolve(Object object, Class<?> clazz, String propName);

    Object resolve(Object object, Class<?> clazz, String propName);
}
