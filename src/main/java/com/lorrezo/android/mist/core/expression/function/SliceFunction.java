/*
 * Splits the list into consecutive chunks of a given size, in order.
 */
package com.lorrezo.android.mist.core.expression.function;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.Value;

import java.util.ArrayList;
import java.util.List;

class SliceFunction implements Function {
    @Override
    public Value invoke(ExpressionContext context, Object thisObj, ExpressionListNode parameters) {
        return invoke(context,(List) thisObj,parameters);
    }

    /**
     * <pre><code>
     * //### []
     * [].slice(1)
     * //### [1, 2, 3]
     * [1, 2, 3].slice(0)
     * //### [[1], [2], [3]]
     * [1, 2, 3].slice(1)
     * //### [[1, 2], [3]]
     * [1, 2, 3].slice(2)
     * //### [[1, 2, 3]]
     * [1, 2, 3].slice(3)
     * //### [[1, 2, 3]]
     * [1, 2, 3].slice(4)
     * </code></pre>
     */
    public Value invoke(ExpressionContext context, List elements, ExpressionListNode parameters){
        List list = new ArrayList();
        // Empty receivers return [] before the size is evaluated.
        if(elements.isEmpty() == true){
            return new Value(list);
        }
        ExpressionNode node = parameters.getExpressionList().get(0);
        Value value = node.compute(context);
        int count = (Integer) value.value;
        // Size zero returns a flat copy instead of chunks.
        if(count == 0){
            list.addAll(elements);
            return new Value(list);
        }

        List sub = new ArrayList();
        for(int i=0;i<elements.size();i++){
            // A full chunk is flushed only when the next element arrives; for [1, 2, 3] with size
            // 2, element 3 finds [1, 2] full, which is stored before 3 starts a new chunk.
            if(sub.size() + 1 > count){
                list.add(sub);
                sub = new ArrayList();
            }
            sub.add(elements.get(i));
        }
        // The last chunk is added after the loop; a size at or above the length gives one chunk,
        // as [1, 2, 3] with 4 gives [[1, 2, 3]].
        list.add(sub);
        return new Value(list);
    }
}
