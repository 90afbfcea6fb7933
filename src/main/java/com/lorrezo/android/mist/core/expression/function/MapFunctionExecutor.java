/*
 * Resolves names against a Map target. A property read returns the entry when the key is present.
 * Otherwise the name is looked up in the static functions table, which holds only set_value.
 * Unmatched calls go to the superclass, while an unmatched property read yields Value.NULL and
 * logs a warning in debug mode.
 */
package com.lorrezo.android.mist.core.expression.function;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Map类型映射函数
 */
public class MapFunctionExecutor extends FunctionExecutor {

    static Map<String, Function> functions = new HashMap<>();

    static {
        functions.put("set_value", new SetValueFunction());
    }

    public MapFunctionExecutor(ExpressionContext context, Object target) {
        super(context, target);
    }

    @Override
    public Value invoke(String name, boolean isTargetProperty, ExpressionListNode args) {
        Value value;
        Map map = (Map) target;
        // Property reads check map keys before the function table, so a key named "set_value"
        // shadows the function when read as a property.
        if (isTargetProperty && map.containsKey(name)) {
            value = new Value(((Map) target).get(name));
        } else {
            final Function function = functions.get(name);
            if (function != null) {
                value = function.invoke(context, target, args);
            } else {
                if (!isTargetProperty) {
                    value = super.invoke(name, isTargetProperty, args);
                } else {
                    if (context.isDebug()) {
                        KbdLog.w("key of '" + name + "' is not exist!");
                    }
                    value = Value.NULL;
                }
            }
        }
        return value;
    }


    /**
     * Returns a new map with the pair set and leaves the target untouched. A HashMap is cloned
     * shallowly and any other map is copied into a new HashMap.
     */
    static class SetValueFunction implements Function {

        @Override
        public Value invoke(ExpressionContext ctx, Object target, ExpressionListNode args) {
            if (target instanceof Map) {
                Value paramValue = args.compute(ctx);
                List<Object> params = paramValue != null ? (List<Object>) paramValue.value : null;
                // With fewer than two computed arguments, or a target that is not a Map, the
                // original target comes back unchanged.
                if (params != null && params.size() >= 2) {
                    Map newMap = target instanceof HashMap ? (Map) ((HashMap) target).clone() : new HashMap((Map) target);
                    final Object key = params.get(0);
                    // A non-String key still returns the copy, just without the new entry.
                    if (key instanceof String) {
                        newMap.put(key, params.get(1));
                    }
                    return new Value(newMap);
                }
            }
            return new Value(target);
        }
    }
}
