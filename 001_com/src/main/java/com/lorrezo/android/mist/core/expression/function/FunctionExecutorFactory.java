package com.lorrezo.android.mist.core.expression.function;

public interface FunctionExecutorFactory {

    Object getExecutor(com.lorrezo.android.mist.core.expression.ExpressionContext expressionContext, Object arg1);
}
