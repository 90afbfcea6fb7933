/*
 * Implements last: with no arguments it returns the final element; with a lambda it scans from the
 * end for the first element whose result is Boolean TRUE.
 */
package com.lorrezo.android.mist.core.expression.function;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.LambdaExpressionNode;
import com.lorrezo.android.mist.core.expression.Value;

import java.util.List;

class LastFunction implements Function {
    @Override
    public Value invoke(ExpressionContext context, Object thisObj, ExpressionListNode parameters) {
        return invoke(context, (List) thisObj, parameters);
    }

    /**
     * <pre><code>
     * //### 3
     * [1, 2, 3].last(x => x >= 0)
     * //### 3
     * [1, 2, 3].last()
     * //### nil
     * [1, 2, 3].last(x => x > 3)
     * </code></pre>
     */
    public Value invoke(ExpressionContext context, List list, ExpressionListNode parameters) {
        // An empty list yields a null Value before the parameters are read.
        if (list.isEmpty() == true) {
            return new Value(null);
        }

        if (parameters.getExpressionList().isEmpty() == false) {
            LambdaExpressionNode lambda = (LambdaExpressionNode) parameters.getExpressionList().get(0);
            // Walking indices downward means the match nearest the end wins; for [1, 2, 3] with x
            // >= 0 index 2 passes first and 3 is returned.
            for (int i = list.size() - 1; i >= 0; i--) {
                Object o = list.get(i);
                context.pushVariableWithKey(lambda.parameter, o);
                Value value = lambda.compute(context);
                context.popVariableWithKey(lambda.parameter);

                if (Boolean.TRUE.equals(value.value) == true) {
                    return new Value(o);
                }
            }
            // No element passed, so nil is returned, as for [1, 2, 3] with x > 3.
            return new Value(null);
        } else {
            return new Value(list.get(list.size() - 1));
        }
    }

}
