package com.lorrezo.android.mist.core.expression;

import java.util.ArrayList;
import java.util.List;

/**
 * A string with expressions in it: its sections are plain strings and expression nodes, and
 * its value is their texts joined (a null value adds nothing).
 */
public class HybridExpressionStringNode implements ExpressionNode {

    public final List<Object> sections = new ArrayList<>();

    @Override
    public Value compute(ExpressionContext context) {
        StringBuilder sb = new StringBuilder();
        for (Object section : sections) {
            if (section instanceof ExpressionNode) {
                Value value = ((ExpressionNode) section).compute(context);
                if (value != null && value.value != null) {
                    sb.append(value.value);
                }
            } else if (section != null) {
                sb.append(section);
            }
        }
        return new Value(sb.toString());
    }
}
