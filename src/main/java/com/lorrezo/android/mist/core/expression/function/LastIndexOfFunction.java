/*
 * Evaluates one argument expression and returns the highest index whose element equals that value,
 * or -1 if none does or the list is empty.
 */
package com.lorrezo.android.mist.core.expression.function;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.Value;

import java.util.List;
import java.util.Objects;

class LastIndexOfFunction implements Function {

    @Override
    public Value invoke(ExpressionContext context, Object thisObj, ExpressionListNode parameters) {
        return invoke(context, (List) thisObj, parameters);
    }

    /**
     * <pre><code>
     * //### 0
     * [1, 2, 3].lastIndexOf(1)
     * //### -1
     * [1, 2, 3].lastIndexOf(4)
     * </code></pre>
     */
    public Value invoke(ExpressionContext context, List array, ExpressionListNode parameters) {
        if (array.isEmpty() == false) {
            // Any expression node is accepted, and it is computed once, before the scan, not per
            // element.
            ExpressionNode lambda = parameters.getExpressionList().get(0);
            Value obj = lambda.compute(context);
            // Scanning downward returns the last occurrence: [1, 2, 1] with 1 gives 2; equality is
            // type-sensitive, so Integer 1 never matches Long 1.
            for (int i = array.size() - 1; i >= 0; i--) {
                Object o = (array.get(i));
                // equals is called on the element; a null element matches only a null value.
                if (Objects.equals(o, obj.value)) {
                    return new Value(i);
                }
            }
            return new Value(-1);
        }
        return new Value(-1);
    }
}
