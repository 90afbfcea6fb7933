/*
 * Implements set_value for map targets: it returns a copy of the map with one key set, and the
 * original map is not modified.
 */
package com.lorrezo.android.mist.core.expression.function;

import com.alipay.android.hackbyte.ClassVerifier;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.Value;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SetValueFunction implements Function{

    SetValueFunction() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public Value invoke(ExpressionContext context, Object target, ExpressionListNode elist){
        if(target instanceof Map){
            // The whole argument list is computed at once, and its value is read as a List of the
            // evaluated arguments.
            Value v = elist.compute(context);
            List params = null;
            if(v != null){
                params = (List) v.value;
            }
            if(params != null && params.size() >= 2){
                // A HashMap is shallow-cloned, and other maps are copied into a new HashMap, e.g.
                // key "a" with value 1 on {b=2} gives {b=2, a=1}.
                Map clone = target instanceof HashMap ? (Map) ((HashMap) target).clone() : new HashMap((Map) target);
                Object key = params.get(0);
                // Only String keys are written; any other key gives an unchanged copy.
                if(key instanceof String){
                    clone.put(key, params.get(1));
                }
                return new Value(clone);
            }
        }
        // Non-map targets and calls with fewer than two arguments return the target itself.
        return new Value(target);
    }
}
