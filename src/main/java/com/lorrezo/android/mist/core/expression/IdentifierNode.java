/*
 * Evaluates a bare name by reading it from the expression context. It also offers a static class
 * lookup that retries with a java.lang prefix and caches each result under the name asked for.
 */
package com.lorrezo.android.mist.core.expression;

import android.util.Log;

import java.util.HashMap;

public class IdentifierNode implements ExpressionNode{

    private static HashMap<String, Class> classCache = new HashMap();

    String identifier;

    IdentifierNode(String identifier) {
        this.identifier = identifier;
    }

    public static Class classForName(String className) {
        Class targetClazz;
        try {
            // Any failure, including an unknown class, is logged and mapped to null.
            targetClazz = classForNameThrow(className);
        } catch (Throwable e) {
            ExpressionContext.getLogger().log(Log.ERROR, "error occur while load class.", e);
            targetClazz = null;
        }

        return targetClazz;
    }

    public static Class classForNameThrow(String className) {
        try {
            Class targetClazz = classCache.get(className);
            if (targetClazz == null) {
                try {
                    // Short names such as String fail here and succeed on the java.lang retry; a
                    // name found under neither throws the second ClassNotFoundException.
                    targetClazz = Class.forName(className);
                } catch (ClassNotFoundException e) {
                    targetClazz = Class.forName("java.lang." + className);
                }
                // Cached under the name as given, so String and java.lang.String become separate
                // entries.
                classCache.put(className, targetClazz);
            }
            return targetClazz;
        } catch (Throwable thrown) {
            // The RuntimeException return type only lets this throw statement compile; sneakyThrow
            // throws before returning.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Value compute(ExpressionContext context) {
        Value value = null;
        if (context.containsKey(identifier)) {
            value = context.valueForKey(identifier);
        }
        // An unknown name and a name bound to null both yield an empty Value instead of null, so
        // callers can read value.value without a null check.
        if (value == null || value.value == null) {
            value = new Value(null);
        }

        return value;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof IdentifierNode) {
            IdentifierNode exp = (IdentifierNode)obj;
            if (identifier != null) {
                return identifier.equals(exp.identifier);
            }
        }
        return super.equals(obj);
    }

    @Override
    public String toString() {
        return this.identifier;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
