package com.lorrezo.android.mist.core.expression;

import java.util.Objects;

/**
 * "c ? a : b"; with the middle left out ("c ?: b") the condition's own value is the result when
 * it is true.
 */
public class ConditionalExpressionNode implements ExpressionNode {

    ExpressionNode condition;
    ExpressionNode positiveExpression;
    ExpressionNode negativeExpression;

    public ConditionalExpressionNode(ExpressionNode condition, ExpressionNode positiveExpression, ExpressionNode negativeExpression) {
        this.condition = condition;
        this.positiveExpression = positiveExpression;
        this.negativeExpression = negativeExpression;
    }

    @Override
    public Value compute(ExpressionContext context) {
        Value conditionValue = condition.compute(context);
        if (ExpressionUtils.booleanValue(conditionValue)) {
            return positiveExpression != null ? positiveExpression.compute(context) : conditionValue;
        }
        return negativeExpression.compute(context);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ConditionalExpressionNode) {
            ConditionalExpressionNode other = (ConditionalExpressionNode) obj;
            return eq(condition, other.condition) && eq(positiveExpression, other.positiveExpression)
                    && eq(negativeExpression, other.negativeExpression);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = Objects.hashCode(condition);
        result = 31 * result + Objects.hashCode(positiveExpression);
        result = 31 * result + Objects.hashCode(negativeExpression);
        return result;
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public String toString() {
        return positiveExpression == null ? String.format("%s ?: %s", condition, negativeExpression)
                : String.format("%s ? %s : %s", condition, positiveExpression, negativeExpression);
    }
}
