/*
 * Evaluates the prefix operators ! and - on a single operand. toString prints them back, adding
 * parentheses where the operand is itself an operator expression.
 */
package com.lorrezo.android.mist.core.expression;

import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

public class UnaryExpressionNode implements ExpressionNode{

    String operator;
    ExpressionNode operands;

    UnaryExpressionNode(String operator, ExpressionNode operands) {
        this.operator = operator;
        this.operands = operands;
    }

    @Override
    public Value compute(ExpressionContext context) {
        Object operandValue;
        if ("!".equals(operator)) {
            // Any operand is accepted here; whether it counts as true is left to
            // ExpressionUtils.booleanValue.
            operandValue = !ExpressionUtils.booleanValue(operands.compute(context));
        } else if ("-".equals(operator)) {
            Value value = operands.compute(context);
            if (value != null && value.value instanceof Number) {
                // int operands stay int, so -(5) gives -5, while any other number, such as a long
                // 2, becomes the double -2.0. Under int arithmetic, negating Integer.MIN_VALUE
                // gives Integer.MIN_VALUE again.
                if (value.type == int.class || value.type == Integer.class) {
                    operandValue = -(((Integer)value.value).intValue());
                } else {
                    operandValue = -(((Number)value.value).doubleValue());
                }
            } else {
                ExpressionContext.getLogger().log(Log.DEBUG, "unary operator '-' only supprots on number type",null);
                // A non-numeric operand here, or an unknown operator below, yields null rather
                // than an empty Value.
                return null;
            }
        } else {
            return null;
        }

        return new Value(operandValue);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof UnaryExpressionNode) {
            UnaryExpressionNode exp = (UnaryExpressionNode)obj;
            if (operands != null) {
                return TextUtils.equals(this.operator, exp.operator) && operands.equals(exp.operands);
            }
        }
        return super.equals(obj);
    }

    public ExpressionNode getOperands() {
        return operands;
    }

    public String getOperator() {
        return operator;
    }

    @Override
    public String toString() {
        String format;
        // Nested unary, conditional and binary operands are wrapped in parentheses. The exception
        // is a binary node whose operator is '[', which is printed directly after the operator.
        if (operands instanceof UnaryExpressionNode || operands instanceof ConditionalExpressionNode) {
            format = "%s(%s)";
        } else if (operands instanceof BinaryExpressionNode) {
            format = "[".equals(((BinaryExpressionNode) operands).operator)? "%s%s" : "%s(%s)";
        } else {
            format = "%s%s";
        }

        return String.format(Locale.US, format, operator, operands);
    }
}
