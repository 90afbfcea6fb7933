/*
 * Returns a new list with the receiver's elements in opposite order and ignores any parameters.
 */
package com.lorrezo.android.mist.core.expression.function;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.Value;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ReverseFunction implements Function {
    @Override
    public Value invoke(ExpressionContext context, Object thisObj, ExpressionListNode parameters) {
        return invoke(context, (List) thisObj, parameters);
    }


    /**
     * <pre><code>
     * //### [3, 2, 1]
     * [1, 2, 3].reverse()
     * </code></pre>
     */
    public Value invoke(ExpressionContext context, List array, ExpressionListNode parameters) {
        // Copying first leaves the receiver untouched, since Collections.reverse works in place;
        // [1, 2, 3] becomes [3, 2, 1] in the copy.
        List list = new ArrayList(array);
        Collections.reverse(list);
        return new Value(list);
    }

}
