/*
 * Returns the highest index whose element makes a lambda yield Boolean TRUE, or -1 when none does
 * or the list is empty.
 */
package com.lorrezo.android.mist.core.expression.function;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.LambdaExpressionNode;
import com.lorrezo.android.mist.core.expression.Value;

import java.util.List;

class LastIndexFunction implements Function {
    @Override
    public Value invoke(ExpressionContext context, Object  thisObj, ExpressionListNode parameters) {
        return invoke(context, (List)thisObj, parameters);
    }

    /**
     * <pre><code>
     * //### 2
     * [1, 2, 3].lastIndex(x => x >= 0)
     * //### 0
     * [1, 2, 3].lastIndex(x => x < 2)
     * //### -1
     * [1, 2, 3].lastIndex(x => x > 3)
     *
     * </code></pre>
     */
    public Value invoke(ExpressionContext context, List list, ExpressionListNode parameters) {
        if (list.isEmpty() == false) {
            // The first parameter must be a lambda node; it is required even though last allows
            // none.
            LambdaExpressionNode lambda = (LambdaExpressionNode) parameters.getExpressionList().get(0);
            // Scanning from size - 1 downward stops at the match nearest the end: for [1, 2, 3]
            // with x < 2, indices 2 and 1 fail and 0 is returned.
            for (int i = list.size() - 1; i >= 0; i--) {
                Object o = list.get(i);
                context.pushVariableWithKey(lambda.parameter, o);
                Value value = lambda.compute(context);
                context.popVariableWithKey(lambda.parameter);
                if (Boolean.TRUE.equals(value.value) == true) {
                    return new Value(i);
                }
            }
            return new Value(-1);
        } else {
            return new Value(-1);
        }
    }
}
