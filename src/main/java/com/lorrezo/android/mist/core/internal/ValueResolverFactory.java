/*
 * Reads a named property from an arbitrary object by trying map, list, array and default resolvers
 * in turn.
 */
package com.lorrezo.android.mist.core.internal;

import java.util.ArrayList;
import java.util.List;

class ValueResolverFactory {
    private static List<ValueResolver> resolvers = new ArrayList<>(4);

    static {
        resolvers.add(new MapValueResolver());
        resolvers.add(new ListValueResolver());
        resolvers.add(new ArrayValueResolver());
        resolvers.add(new DefaultValueResolver());
    }

    public static Object getValue(Object object, String propName) {
        if (object == null || propName == null) return null;
        Class<?> clazz = object.getClass();
        // The first resolver whose canResolve accepts the object answers, so DefaultValueResolver
        // handles only what the three before it decline.
        for (ValueResolver resolver : resolvers) {
            if (resolver.canResolve(object, clazz, propName)) {
                return resolver.resolve(object, clazz, propName);
            }
        }
        return null;
    }
}
