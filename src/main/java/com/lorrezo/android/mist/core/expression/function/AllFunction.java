/*
 * Implements the list all operation: a one-parameter lambda runs on each element in order, and the
 * result is true only if every evaluation returned Boolean TRUE, stopping at the first that does
 * not.
 */
package com.lorrezo.android.mist.core.expression.function;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.LambdaExpressionNode;
import com.lorrezo.android.mist.core.expression.Value;

import java.util.Iterator;
import java.util.List;

class AllFunction implements Function {
    @Override
    public Value invoke(ExpressionContext context, Object thisObj, ExpressionListNode parameters) {
        return invoke(context, (List)thisObj, parameters);
    }

    /**
     * <pre><code>
     * [1, 2, 3].all(x => x > 1)//### false
     * </code></pre>
     */
    public Value invoke(ExpressionContext context, List elements, ExpressionListNode parameters){
        // Stays false for an empty list, so [].all(...) yields false without evaluating the
        // lambda.
        boolean all = false;
        if(elements.isEmpty() == false){
            all = true;
            Iterator iterator = elements.iterator();
            LambdaExpressionNode lambda = (LambdaExpressionNode) parameters.getExpressionList().get(0);
            while(iterator.hasNext() == true){
                Object o = iterator.next();
                context.pushVariableWithKey(lambda.parameter,o);
                Value value = lambda.compute(context);
                context.popVariableWithKey(lambda.parameter);
                // Null or non-Boolean results count as failure; for [1, 2, 3] with x > 1, element
                // 1 fails and the loop breaks.
                if(Boolean.TRUE.equals(value.value) == false){
                    all = false;
                    break;
                }
            }
        }
        return new Value(all);
    }


}
