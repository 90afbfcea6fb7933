/*
 * Evaluates an object literal by computing each key and value expression against the context. The
 * results are collected into a new HashMap and returned wrapped in a Value.
 */
package com.lorrezo.android.mist.core.expression;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ObjectExpressionNode implements ExpressionNode{

    KeyValueListNode keyValueList;

    public ObjectExpressionNode(KeyValueListNode keyValueList) {
        this.keyValueList = keyValueList;
    }

    @Override
    public Value compute(ExpressionContext context) {
        HashMap<Object, Object> result = new HashMap<>();
        Value value;
        Value dataValue;
        for (Map.Entry<ExpressionNode, ExpressionNode> node : keyValueList.map.entrySet()) {
            ExpressionNode key = node.getKey();
            ExpressionNode val = node.getValue();
            value =  key.compute(context);
            dataValue = val.compute(context);
            // Keys are the computed key values, not the key expressions. If two keys compute to
            // the same value, the entry iterated later overwrites the earlier one.
            result.put(value.value, dataValue.value);
        }

        return new Value(result);
    }

    /**
     * Exposes the unevaluated key and value expressions, or null when the list or its map is
     * absent.
     */
    public Set<Map.Entry<ExpressionNode, ExpressionNode>> entrySet() {
        if (keyValueList != null && keyValueList.map != null) {
            return keyValueList.map.entrySet();
        }
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ObjectExpressionNode) {
            ObjectExpressionNode exp = (ObjectExpressionNode)obj;
            if (keyValueList != null) {
                return keyValueList.equals(exp.keyValueList);
            }
        }
        return super.equals(obj);
    }

    @Override
    public String toString() {
        return keyValueList != null? keyValueList.toString() : "{null}";
    }
}
