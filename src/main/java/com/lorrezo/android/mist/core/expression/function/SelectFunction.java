/*
 * Implements select, a map: each element is bound to the lambda's parameter and the lambda's value
 * becomes the element at the same position in a new list.
 */
package com.lorrezo.android.mist.core.expression.function;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.LambdaExpressionNode;
import com.lorrezo.android.mist.core.expression.Value;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class SelectFunction implements Function {
    @Override
    public Value invoke(ExpressionContext context, Object thisObj, ExpressionListNode parameters) {
        return invoke(context, (List)thisObj, parameters);
    }

    /**
     * <pre><code>
     * //### [2, 3, 4]
     * [1, 2, 3].select(x => x+1)
     * //### ["number-1", "number-2", "number-3"]
     * [1, 2, 3].select(x => "number-"+x)
     * //### ["a###", "b###"]
     * [{type:'a'},{type:'b'}].select(x => x.type+"###")
     * //### [0, 2]
     * [{item_id:3},{item_id:2}].select(order => order.item_id%3)
     * </code></pre>
     */
    public Value invoke(ExpressionContext context, List vlist, ExpressionListNode expList){
        Iterator it = vlist.iterator();
        // Only the first parameter is used and it must be a lambda node.
        LambdaExpressionNode lambdaExpressionNode = (LambdaExpressionNode) expList.getExpressionList().get(0);
        List list = new ArrayList();
        while(it.hasNext() == true){
            Object ii = it.next();
            // Elements are bound as stored; unlike filter, Value wrappers are not unwrapped here.
            context.pushVariableWithKey(lambdaExpressionNode.parameter,ii);
            Value value = lambdaExpressionNode.compute(context);
            context.popVariableWithKey(lambdaExpressionNode.parameter);
            // Every result is kept, nulls included, so the output size equals the input size:
            // [{item_id:3},{item_id:2}] with item_id%3 gives [0, 2].
            list.add(value.value);
        }
        return new Value(list);
    }
}
