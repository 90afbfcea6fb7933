package com.lorrezo.android.mist.core.expression;

import com.lorrezo.android.mist.flex.template.TemplateObjectArray;

/**
 * An array literal "[a, b]" (also the arguments of a call without a receiver): its value is a
 * TemplateObjectArray of the items' values.
 */
public class ArrayExpressionNode extends ExpressionListNode {

    public ArrayExpressionNode(ExpressionListNode list) {
        if (list != null) {
            expressionList = list.expressionList;
        }
    }

    @Override
    public Value compute(ExpressionContext context) {
        TemplateObjectArray array = new TemplateObjectArray();
        for (ExpressionNode node : expressionList) {
            Value value = node == null ? null : node.compute(context);
            array.add(value == null ? null : value.value);
        }
        return new Value(array);
    }

    @Override
    public String toString() {
        return "[" + super.toString() + "]";
    }
}
