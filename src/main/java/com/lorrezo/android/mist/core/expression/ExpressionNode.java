package com.lorrezo.android.mist.core.expression;

public interface ExpressionNode {

    com.lorrezo.android.mist.core.expression.Value compute(com.lorrezo.android.mist.core.expression.ExpressionContext expressionContext);
}
