package com.alipay.mobile.beehive.rpc;

import java.lang.reflect.Field;

/**
 * Tells a successful result from a failed one and gives a failed result's text. By default the
 * result's public fields are read: a boolean "success" (or "succ") field, else an int
 * "resultStatus" (100 is success); a result with neither counts as success when it is not null.
 * The text is "resultDesc", "desc", "resultView" or "memo", the first not empty.
 */
public class BaseRpcResultProcessor<T> {

    public boolean isSuccess(T result) {
        if (result == null) {
            return false;
        }
        for (String name : new String[]{"success", "succ"}) {
            Object value = readField(result, name);
            if (value instanceof Boolean) {
                return (Boolean) value;
            }
        }
        Object status = readField(result, "resultStatus");
        if (status instanceof Integer) {
            return (Integer) status == 100;
        }
        return true;
    }

    public String convertResultText(T result) {
        if (result == null) {
            return null;
        }
        for (String name : new String[]{"resultDesc", "desc", "resultView", "memo"}) {
            Object value = readField(result, name);
            if (value instanceof String && ((String) value).length() > 0) {
                return (String) value;
            }
        }
        return null;
    }

    static Object readField(Object target, String name) {
        try {
            Field field = target.getClass().getField(name);
            return field.get(target);
        } catch (Exception e) {
            return null;
        }
    }
}
