/*
 * Picks the function executor for a call target from the target's runtime type. The checks run in
 * the order written, so a target matching more than one branch gets the first. Anything unmatched
 * falls back to the base FunctionExecutor.
 */
package com.lorrezo.android.mist.core.expression.function;

import com.lorrezo.android.mist.core.animation.AnimatorParameter;
import com.lorrezo.android.mist.core.animation.AnimatorParameterGroup;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.flex.ItemController;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.Collection;
import java.util.Map;

public class TemplateFunctionExecutorFactory implements FunctionExecutorFactory {

    @Override
    public FunctionExecutor getExecutor(ExpressionContext context, Object target) {
        // The target must not be null, since getClass is called on it; arrays of any element type
        // go to the collection executor.
        if (target instanceof Collection || target.getClass().isArray()) {
            return new CollectionFunctionExecutor(context, target);
        } else if (target instanceof Map) {
            return new MapFunctionExecutor(context, target);
        } else if (target instanceof String) {
            return new StringFunctionExecutor(context, target);
        } else if (target instanceof MistItem) {
            return new MistItemFunctionExecutor(context, target);
        } else if (target instanceof AnimatorParameter || target instanceof AnimatorParameterGroup) {
            return new AnimatorFunctionExecutor(context, target);
        } else if (target instanceof ItemController) {
            return new ItemControllerFunctionExecutor(context, target);
        } else {
            return new FunctionExecutor(context, target);
        }
    }
}
