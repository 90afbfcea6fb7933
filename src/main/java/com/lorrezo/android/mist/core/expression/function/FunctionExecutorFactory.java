package com.lorrezo.android.mist.core.expression.function;

import com.lorrezo.android.mist.core.expression.ExpressionContext;

/**
 * Gives the executor that runs an expression's method calls and field reads on a target.
 */
public interface FunctionExecutorFactory {

    FunctionExecutor getExecutor(ExpressionContext context, Object target);
}
