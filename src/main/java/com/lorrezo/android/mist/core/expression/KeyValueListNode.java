package com.lorrezo.android.mist.core.expression;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The "key: value" pairs of an object literal, in the order written.
 */
public class KeyValueListNode {

    public final Map<ExpressionNode, ExpressionNode> map = new LinkedHashMap<>();

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<ExpressionNode, ExpressionNode> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(entry.getKey()).append(": ").append(entry.getValue());
        }
        return sb.toString();
    }
}
