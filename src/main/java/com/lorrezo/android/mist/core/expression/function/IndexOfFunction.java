package com.lorrezo.android.mist.core.expression.function;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.Value;

import java.util.List;
import java.util.Objects;

/**
 * Finds the first index whose element equals the computed argument, or -1.
 */
class IndexOfFunction implements Function {
    @Override
    public Value invoke(ExpressionContext context, Object thisObj, ExpressionListNode parameters) {
        return invoke(context, (List) thisObj, parameters);
    }

    /**
     * <pre><code>
     * //### 0
     * [1, 2, 3].indexOf(1)
     * //### 1
     * [1, 2, 3].indexOf(2)
     * //### 2
     * [1, 2, 3].indexOf(3)
     * //### -1
     * [1].indexOf(3)
     * //### -1
     * [].indexOf(3)
     * </code></pre>
     */
    public Value invoke(ExpressionContext context, List array, ExpressionListNode parameters) {
        if (array.isEmpty() == false) {
            ExpressionNode lambda = parameters.getExpressionList().get(0);
            // The argument is computed once, before the scan, not once per element.
            Value obj = lambda.compute(context);
            for (int i = 0; i < array.size(); i++) {
                Object o = array.get(i);
                // Calls equals on the list element; a null element matches only a null value. Types
                // must match too, e.g. Integer 1 does not equal Long 1.
                if (Objects.equals(o, obj.value)) {
                    return new Value(i);
                }
            }
            return new Value(-1);
        }
        return new Value(-1);
    }
}
