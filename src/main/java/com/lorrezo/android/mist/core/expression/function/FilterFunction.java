/*
 * Implements filter: each element is bound to the lambda's parameter, the lambda is evaluated, and
 * elements whose result ExpressionUtils.booleanValue treats as true are copied, in order, into a
 * new list.
 */
package com.lorrezo.android.mist.core.expression.function;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.ExpressionUtils;
import com.lorrezo.android.mist.core.expression.LambdaExpressionNode;
import com.lorrezo.android.mist.core.expression.Value;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * select list.filter(lambdaParameter => booleanExpression)
 * select list.filter(lambdaParameter => lambdaParameter.booleanExpression)
 */
class FilterFunction implements Function {
    @Override
    public Value invoke(ExpressionContext context, Object thisObj,ExpressionListNode expList){
        return invoke(context, (List)thisObj, expList);
    }

    /**
     * <pre><code>
     * //### [2, 3]
     * [1, 2, 3].filter(x => x >= 2)
     *
     * //### orderList 的 price属性 >= 2的 元素
     * orderList.filter(order => order.price >= 2)
     *
     * [{x:3}].filter(y => y.x > 3).size()//### 0
     *
     * //### [{x:3}]
     * [{x:3}].filter(y => y.x >= 3)
     * </code></pre>
     *
     * @param vlist   received as first parameter
     * @param expList parameters, parameter 0 must be lambdaExpressionNode
     */
    public Value invoke(ExpressionContext context, List vlist, ExpressionListNode expList) {
        // The receiver is only iterated, never changed; an empty list gives an empty result.
        Iterator it = vlist.iterator();
        LambdaExpressionNode lambdaExpressionNode = (LambdaExpressionNode) expList.getExpressionList().get(0);
        List list = new ArrayList();
        while (it.hasNext()) {
            Object ii = it.next();
            // An element that is a Value is unwrapped before binding so the lambda sees the plain
            // object; the result list still receives the element as it was stored.
            context.pushVariableWithKey(lambdaExpressionNode.parameter, ii instanceof Value?((Value)ii).value:ii);
            Value value = lambdaExpressionNode.compute(context);
            context.popVariableWithKey(lambdaExpressionNode.parameter);
            // Truth goes through ExpressionUtils.booleanValue rather than the strict Boolean.TRUE
            // test used by all and any; for [1, 2, 3] with x >= 2 the result is [2, 3].
            if (ExpressionUtils.booleanValue(value)) {
                list.add(ii);
            }
        }
        return new Value(list);
    }

}
