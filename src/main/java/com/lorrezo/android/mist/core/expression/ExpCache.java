package com.lorrezo.android.mist.core.expression;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reflection lookups of template expressions, kept once found.
 */
public class ExpCache {

    private static final ConcurrentHashMap<String, Method> sStaticMethods = new ConcurrentHashMap<>();

    /**
     * The first public static method of the class with that name, whatever its parameters; null
     * when the class or the method is not there.
     */
    public static Method obtainStaticMethodIgnoreSignature(String className, String methodName) {
        String key = className + "#" + methodName;
        Method method = sStaticMethods.get(key);
        if (method != null) {
            return method;
        }
        try {
            Class<?> clazz = Class.forName(className);
            for (Method candidate : clazz.getMethods()) {
                if (Modifier.isStatic(candidate.getModifiers()) && candidate.getName().equals(methodName)) {
                    sStaticMethods.put(key, candidate);
                    return candidate;
                }
            }
        } catch (Throwable e) {
            // the class is not there; answered as no method
        }
        return null;
    }
}
