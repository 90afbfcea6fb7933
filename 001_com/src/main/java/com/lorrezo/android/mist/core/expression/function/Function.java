package com.lorrezo.android.mist.core.expression.function;

public interface Function<T> {

    com.lorrezo.android.mist.core.expression.Value invoke(com.lorrezo.android.mist.core.expression.ExpressionContext expressionContext, Object arg1, com.lorrezo.android.mist.core.expression.ExpressionListNode expressionListNode2);

    Object invoke(com.lorrezo.android.mist.core.expression.ExpressionContext expressionContext, String arg1, com.lorrezo.android.mist.core.expression.ExpressionListNode expressionListNode2);

    com.lorrezo.android.mist.core.expression.Value invoke(com.lorrezo.android.mist.core.expression.ExpressionContext expressionContext, java.util.List list1, com.lorrezo.android.mist.core.expression.ExpressionListNode expressionListNode2);
}
