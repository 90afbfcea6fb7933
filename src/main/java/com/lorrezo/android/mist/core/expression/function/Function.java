package com.lorrezo.android.mist.core.expression.function;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.Value;

/**
 * A function that an expression calls on a target ("list.filter(x -> ...)", "s.length").
 */
public interface Function<T> {

    Value invoke(ExpressionContext context, T target, ExpressionListNode params);
}
