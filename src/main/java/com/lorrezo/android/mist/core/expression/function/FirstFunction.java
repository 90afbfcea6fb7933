/*
 * Implements first: with no arguments it returns the list's first element, and with a lambda it
 * returns the first element, in order, for which the lambda yields Boolean TRUE.
 */
package com.lorrezo.android.mist.core.expression.function;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.LambdaExpressionNode;
import com.lorrezo.android.mist.core.expression.Value;

import java.util.Iterator;
import java.util.List;

/**
 * var fristOrder= list.first(order => order.price>2)
 */
class FirstFunction implements Function {
    @Override
    public Value invoke(ExpressionContext context, Object thisObj, ExpressionListNode parameters) {
        return invoke(context, (List)thisObj, parameters);
    }

    /**
     * <pre><code>
     * //### 1
     * [1, 2, 3].first(x => x > 0)
     * //### 1
     * [1, 2, 3].first()
     * //### nil
     * [1, 2, 3].first(x => x > 3)
     * </code></pre>
     */
    public Value invoke(ExpressionContext context,List list, ExpressionListNode parameters){
        // An empty list yields a null Value before the parameters are read, so both forms answer
        // nil.
        if(list.isEmpty() == true){
            return new Value(null);
        }
        if(parameters.getExpressionList().isEmpty() == false) {
            Iterator iterator = list.iterator();
            // Only the first parameter is used and it must be a lambda node.
            LambdaExpressionNode lambda = (LambdaExpressionNode) parameters.getExpressionList().get(0);
            while(iterator.hasNext() == true){
                Object o = iterator.next();
                context.pushVariableWithKey(lambda.parameter,o);
                Value value = lambda.compute(context);
                context.popVariableWithKey(lambda.parameter);
                // Returns at the first match without evaluating later elements; a null result
                // cannot tell a matched null element from no match.
                if(Boolean.TRUE.equals(value.value) == true){
                    return new Value(o);
                }
            }
            return new Value(null);
        }else{
            return new Value(list.get(0));
        }
    }
}
