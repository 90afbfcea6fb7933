package com.lorrezo.android.mist.core.expression.function;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.ExpressionUtils;
import com.lorrezo.android.mist.core.expression.Value;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * The built-in conversions every target has: intValue, longValue, floatValue, boolValue
 * (booleanValue) and length. A number converts directly, a string is parsed (0 when it can't
 * be).
 */
public class BaseValueFunction {

    static double number(Object target) {
        if (target instanceof Number) {
            return ((Number) target).doubleValue();
        }
        if (target instanceof Boolean) {
            return (Boolean) target ? 1 : 0;
        }
        if (target != null) {
            try {
                return Double.parseDouble(target.toString().trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    public static class boolValue implements Function<Object> {
        @Override
        public Value invoke(ExpressionContext context, Object target, ExpressionListNode params) {
            return new Value(ExpressionUtils.booleanResult(target), boolean.class);
        }
    }

    public static class floatValue implements Function<Object> {
        @Override
        public Value invoke(ExpressionContext context, Object target, ExpressionListNode params) {
            return new Value((float) number(target), float.class);
        }
    }

    public static class intValue implements Function<Object> {
        @Override
        public Value invoke(ExpressionContext context, Object target, ExpressionListNode params) {
            return new Value((int) number(target), int.class);
        }
    }

    /** The length of a string, a list, a map or an array (0 for anything else). */
    public static class lengthValue implements Function<Object> {
        @Override
        public Value invoke(ExpressionContext context, Object target, ExpressionListNode params) {
            int length = 0;
            if (target instanceof CharSequence) {
                length = ((CharSequence) target).length();
            } else if (target instanceof Collection) {
                length = ((Collection) target).size();
            } else if (target instanceof Map) {
                length = ((Map) target).size();
            } else if (target != null && target.getClass().isArray()) {
                length = Array.getLength(target);
            }
            return new Value(length, int.class);
        }
    }

    public static class longValue implements Function<Object> {
        @Override
        public Value invoke(ExpressionContext context, Object target, ExpressionListNode params) {
            return new Value((long) number(target), long.class);
        }
    }
}
