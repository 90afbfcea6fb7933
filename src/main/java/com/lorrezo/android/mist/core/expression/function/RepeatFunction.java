/*
 * Builds a new list holding the receiver's elements, in order, concatenated as many times as an
 * integer argument says.
 */
package com.lorrezo.android.mist.core.expression.function;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.Value;

import java.util.ArrayList;
import java.util.List;

class RepeatFunction implements Function {
    @Override
    public Value invoke(ExpressionContext context, Object thisObj, ExpressionListNode parameters) {
        return invoke(context, (List) thisObj, parameters);
    }

    /**
     * <pre><code>
     * //### ["a"]
     * ["a"].repeat(1)
     * //### ["a", "a"]
     * ["a"].repeat(2)
     * //### ["a", "b", "a", "b"]
     * ["a", "b"].repeat(2)
     * //### []
     * ["a", "b"].repeat(0)
     * </code></pre>
     */
    public Value invoke(ExpressionContext context, List array, ExpressionListNode parameters) {
        List list = new ArrayList();
        // An empty receiver returns an empty list without evaluating the argument.
        if (array.isEmpty() == true) {
            return new Value(list);
        }
        ExpressionNode lambda = parameters.getExpressionList().get(0);
        Value value = lambda.compute(context);
        // The argument must evaluate to an Integer, or the cast fails; a count of zero or less
        // skips the loop and yields [].
        int count = ((Integer) value.value);
        for (int i = 0; i < count; i++) {
            // ["a", "b"] with 2 adds the whole list twice: ["a", "b", "a", "b"].
            list.addAll(array);
        }
        return new Value(list);
    }
}
