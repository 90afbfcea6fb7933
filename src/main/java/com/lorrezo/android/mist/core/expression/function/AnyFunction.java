/*
 * Implements the list any operation: a one-parameter lambda runs on each element in order, and the
 * result becomes true as soon as one evaluation returns Boolean TRUE.
 */
package com.lorrezo.android.mist.core.expression.function;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.LambdaExpressionNode;
import com.lorrezo.android.mist.core.expression.Value;

import java.util.Iterator;
import java.util.List;

class AnyFunction implements Function {
    @Override
    public Value invoke(ExpressionContext context, Object thisObj, ExpressionListNode parameters) {
        return invoke(context, (List)thisObj, parameters);
    }

    /**
     * <pre><code>
     * [1, 2, 3].any(x => x > 2)
     * </code></pre>
     */
    public Value invoke(ExpressionContext context, List elements, ExpressionListNode parameters){
        // An empty list returns false without reading the parameters.
        boolean any = false;
        if(elements.isEmpty() == false){
            any = false;
            Iterator iterator = elements.iterator();
            LambdaExpressionNode lambda = (LambdaExpressionNode) parameters.getExpressionList().get(0);
            while(iterator.hasNext() == true){
                Object o = iterator.next();
                // Binds the element under the lambda parameter for this one evaluation; popping
                // right after keeps the context balanced for the next element.
                context.pushVariableWithKey(lambda.parameter,o);
                Value value = lambda.compute(context);
                context.popVariableWithKey(lambda.parameter);
                // For [1, 2, 3] with x > 2, elements 1 and 2 give false and 3 gives true, ending
                // the scan with true.
                if(Boolean.TRUE.equals(value.value) == true){
                    any = true;
                    break;
                }
            }
        }
        return new Value(any);
    }
}
