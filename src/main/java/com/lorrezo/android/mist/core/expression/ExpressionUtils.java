package com.lorrezo.android.mist.core.expression;

import java.util.Collection;
import java.util.Map;

/**
 * Truthiness of expression results: null, false, zero and "" (also "false") are false; an empty
 * collection, map or array is false; anything else is true.
 */
public final class ExpressionUtils {

    private ExpressionUtils() {
    }

    public static boolean booleanValue(Value value) {
        return value != null && booleanResult(value.value);
    }

    public static boolean booleanResult(Object object) {
        if (object instanceof Value) {
            return booleanValue((Value) object);
        }
        if (object == null) {
            return false;
        }
        if (object instanceof Boolean) {
            return (Boolean) object;
        }
        if (object instanceof Number) {
            return ((Number) object).doubleValue() != 0;
        }
        if (object instanceof CharSequence) {
            String s = object.toString();
            return s.length() > 0 && !"false".equals(s);
        }
        if (object instanceof Collection) {
            return !((Collection) object).isEmpty();
        }
        if (object instanceof Map) {
            return !((Map) object).isEmpty();
        }
        if (object.getClass().isArray()) {
            return java.lang.reflect.Array.getLength(object) > 0;
        }
        return true;
    }
}
