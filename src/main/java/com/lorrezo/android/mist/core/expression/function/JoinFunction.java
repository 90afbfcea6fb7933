/*
 * Implements join: elements become text joined by a separator placed between neighbours.
 */
package com.lorrezo.android.mist.core.expression.function;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.Value;

import java.util.List;

class JoinFunction implements Function {
    @Override
    public Value invoke(ExpressionContext context, Object thisObj, ExpressionListNode parameters) {
        return invoke(context, (List) thisObj, parameters);
    }

    /**
     * <pre><code>
     * //### ""
     * [].join()
     * //### "a"
     * ["a"].join("@")
     * //### "a@b@c"
     * ["a", "b", "c"].join("@")
     * </code></pre>
     */
    public Value invoke(ExpressionContext context, List array, ExpressionListNode parameters) {
        // Returns "" before reading parameters, so [].join() works with no separator.
        if (array.isEmpty() == true) {
            return new Value("");
        }
        ExpressionNode node = parameters.getExpressionList().get(0);
        // The separator is evaluated once; append renders it and each element via String.valueOf,
        // so null becomes "null".
        Value value = node.compute(context);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.size(); i++) {
            // Skipping the separator before index 0 puts it only between elements: ["a", "b", "c"]
            // with "@" gives "a@b@c", and ["a"] gives "a".
            if (i > 0) {
                sb.append(value.value);
            }
            sb.append(array.get(i));
        }
        return new Value(sb.toString());
    }
}
