package com.lorrezo.android.mist.core.expression;

import android.util.Log;

import com.lorrezo.android.mist.TemplateLogger;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The variables an expression sees. Each name holds a stack: pushVariableWithKey hides an outer
 * value (a repeat's _item_, a component's props) until popVariableWithKey takes it away again.
 * Also carries the debug and AppX flags and the default target of function calls.
 */
public class ExpressionContext {

    private static final TemplateLogger FALLBACK_LOGGER = new TemplateLogger() {
        @Override
        public void log(int level, String msg, Throwable t) {
            if (level >= Log.ERROR) {
                KbdLog.e(msg, t);
            } else {
                KbdLog.d(msg);
            }
        }
    };

    private final HashMap<String, List<Object>> variables = new HashMap<>();
    private boolean debug;
    private boolean appX;
    private Object defaultTarget;

    private static volatile TemplateLogger sLogger;

    /** The host's logger (MistCore.init sets it), or one that writes to KbdLog before that. */
    public static TemplateLogger getLogger() {
        TemplateLogger logger = sLogger;
        return logger != null ? logger : FALLBACK_LOGGER;
    }

    public static void setLogger(TemplateLogger logger) {
        sLogger = logger;
    }

    public void pushVariableWithKey(String key, Object value) {
        List<Object> stack = variables.get(key);
        if (stack == null) {
            stack = new ArrayList<>();
            variables.put(key, stack);
        }
        stack.add(value);
    }

    /** Pushes each entry of a map (a component's props or data) as a variable. */
    public void pushVariablesObject(Object object) {
        if (object instanceof java.util.Map) {
            for (Object entry : ((java.util.Map) object).entrySet()) {
                java.util.Map.Entry e = (java.util.Map.Entry) entry;
                pushVariableWithKey(String.valueOf(e.getKey()), e.getValue());
            }
        }
    }

    /** A lambda's parameter list: the value is bound to its first name. */
    public void pushVariableWithKey(List<String> keys, Object value) {
        if (keys != null && !keys.isEmpty()) {
            pushVariableWithKey(keys.get(0), value);
        }
    }

    public Object popVariableWithKey(List<String> keys) {
        return keys != null && !keys.isEmpty() ? popVariableWithKey(keys.get(0)) : null;
    }

    /** Takes the innermost value of the name away and returns it (null if there was none). */
    public Object popVariableWithKey(String key) {
        List<Object> stack = variables.get(key);
        if (stack == null || stack.isEmpty()) {
            return null;
        }
        Object value = stack.remove(stack.size() - 1);
        if (stack.isEmpty()) {
            variables.remove(key);
        }
        return value;
    }

    public boolean containsKey(String key) {
        List<Object> stack = variables.get(key);
        return stack != null && !stack.isEmpty();
    }

    /** The innermost value of the name, or null when the name isn't there. */
    public Value valueForKey(String key) {
        List<Object> stack = variables.get(key);
        if (stack == null || stack.isEmpty()) {
            return null;
        }
        return new Value(stack.get(stack.size() - 1));
    }

    /** Takes the other context's current state (its "state" variable) as this one's. */
    public void copyState(ExpressionContext other) {
        if (other == null || !other.containsKey("state")) {
            return;
        }
        if (containsKey("state")) {
            popVariableWithKey("state");
        }
        pushVariableWithKey("state", other.valueForKey("state").value);
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isAppX() {
        return appX;
    }

    public void setAppX(boolean appX) {
        this.appX = appX;
    }

    public Object getDefaultTarget() {
        return defaultTarget;
    }

    public void setDefaultTarget(Object defaultTarget) {
        this.defaultTarget = defaultTarget;
    }
}
