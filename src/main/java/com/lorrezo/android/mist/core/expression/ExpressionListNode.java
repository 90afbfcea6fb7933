package com.lorrezo.android.mist.core.expression;

import java.util.ArrayList;
import java.util.List;

/**
 * The expressions of a call's argument list (or an array), in order. Computing it gives the
 * list of their values.
 */
public class ExpressionListNode implements ExpressionNode {

    List<ExpressionNode> expressionList = new ArrayList<>();

    public void add(ExpressionNode node) {
        expressionList.add(node);
    }

    public List<ExpressionNode> getExpressionList() {
        return expressionList;
    }

    @Override
    public Value compute(ExpressionContext context) {
        List<Object> values = new ArrayList<>(expressionList.size());
        for (ExpressionNode node : expressionList) {
            Value value = node == null ? null : node.compute(context);
            values.add(value == null ? null : value.value);
        }
        return new Value(values);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ExpressionListNode && expressionList.equals(((ExpressionListNode) obj).expressionList);
    }

    @Override
    public int hashCode() {
        return expressionList.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < expressionList.size(); i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(expressionList.get(i));
        }
        return sb.toString();
    }
}
