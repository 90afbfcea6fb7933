/*
 * Returns a new list holding each element once, in order of first occurrence, with sameness
 * decided by equals.
 */
package com.lorrezo.android.mist.core.expression.function;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.Value;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class DistinctFunction implements Function {
    @Override
    public Value invoke(ExpressionContext context, Object thisObj, ExpressionListNode parameters) {
        return invoke(context, (List)thisObj, parameters);
    }

    /**
     * <pre><code>
     * [1, 2, 3, 3].distinct()//### [1, 2, 3]
     * </code></pre>
     */
    public Value invoke(ExpressionContext context, List array, ExpressionListNode parameters){
        // An empty receiver returns a fresh empty list and the parameters are not read.
        if(array.isEmpty() == true){
            return new Value(new ArrayList());
        }

        List distincted = new ArrayList();
        Iterator iterator = array.iterator();
        while(iterator.hasNext() == true){
            Object o = iterator.next();
            // contains compares with equals against everything kept so far, so [1, 2, 3, 3] keeps
            // 1, 2, 3 and drops the second 3.
            if(distincted.contains(o) == false){
                distincted.add(o);
            }
        }
        return new Value(distincted);
    }
}
