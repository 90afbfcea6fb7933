/*
 * Returns the position of the first element for which a lambda yields Boolean TRUE, or -1 when
 * none does or the list is empty.
 */
package com.lorrezo.android.mist.core.expression.function;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.LambdaExpressionNode;
import com.lorrezo.android.mist.core.expression.Value;

import java.util.List;

class FirstIndexFunction implements Function {

    @Override
    public Value invoke(ExpressionContext context, Object thisObj, ExpressionListNode parameters) {
        return invoke(context, (List)thisObj, parameters);
    }

    /**
     * <pre><code>
     * //### 0
     * [1, 2, 3].firstIndex(x => x > 0)
     * //### -1
     * [1, 2, 3].firstIndex(x => x > 3)
     *
     * </code></pre>
     */
    public Value invoke(ExpressionContext context,List list, ExpressionListNode parameters) {
        if(list.isEmpty() == false ) {
            // Unlike first, a lambda argument is required here; there is no argument-free form.
            LambdaExpressionNode lambda = (LambdaExpressionNode) parameters.getExpressionList().get(0);
            for (int i=0;i<list.size(); i++) {
                Object o = list.get(i);
                context.pushVariableWithKey(lambda.parameter, o);
                Value value = lambda.compute(context);
                context.popVariableWithKey(lambda.parameter);
                // For [1, 2, 3] with x > 3 no element passes, the loop ends and -1 is returned;
                // with x > 0 element 1 passes at index 0.
                if (Boolean.TRUE.equals(value.value) == true) {
                    return new Value(i);
                }
            }
            return new Value(-1);
        }else{
            return new Value(-1);
        }
    }
}
