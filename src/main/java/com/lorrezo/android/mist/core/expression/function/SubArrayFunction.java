/*
 * Returns the elements from a start index up to an optional end index, which defaults to the list
 * size.
 */
package com.lorrezo.android.mist.core.expression.function;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.Value;

import java.util.List;

class SubArrayFunction implements Function {
    @Override
    public Value invoke(ExpressionContext context, Object thisObj, ExpressionListNode parameters) {
        return invoke(context, (List) thisObj, parameters);
    }

    /**
     * <pre><code>
     * //### []
     * [].sub_array(0)
     * //### [1, 2, 3]
     * [1, 2, 3].sub_array(0, 3)
     * //### [1, 2]
     * [1, 2, 3].sub_array(0, 2)
     * //### [1]
     * [1, 2, 3].sub_array(0, 1)
     * //### []
     * [1, 2, 3].sub_array(1, 1)
     * //### [3]
     * [1, 2, 3].sub_array(2)
     * </code></pre>
     */
    public Value invoke(ExpressionContext context, List elements, ExpressionListNode parameters) {
        ExpressionNode node = parameters.getExpressionList().get(0);
        Value value1 = node.compute(context);
        // Both indices must evaluate to Integer values; with one argument, [1, 2, 3] from 2 gives
        // to = 3 and the result [3].
        int from = (Integer) value1.value;

        int to = elements.size();
        if (parameters.getExpressionList().size() > 1) {
            node = parameters.getExpressionList().get(1);
            Value value2 = node.compute(context);
            to = (Integer) value2.value;
        }
        // List.subList excludes to and throws IndexOutOfBoundsException when from < 0, to > size
        // or from > to; the result is a view backed by the receiver list, not a copy.
        return new Value(elements.subList(from, to));
    }
}
