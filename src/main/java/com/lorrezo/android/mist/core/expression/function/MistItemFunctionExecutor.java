/*
 * Resolves names against a MistItem target. Calls are looked up in sFunctions, which holds only
 * updateState, and property reads in sFields, which holds only controller; anything unmatched goes
 * to the superclass. updateState is asynchronous: it queues a state update and display rebuild on
 * a thread pool, then renders on the UI thread.
 */
package com.lorrezo.android.mist.core.expression.function;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.util.ThreadPoolUtil;

import java.util.HashMap;
import java.util.Map;

public class MistItemFunctionExecutor extends FunctionExecutor {

    static Map<String, Function> sFunctions = new HashMap<String, Function>() {{
        put("updateState", new UpdateStateFunction());
    }};

    static Map<String, Function> sFields = new HashMap<String, Function>() {{
        put("controller", new ControllerGetter());
    }};


    public MistItemFunctionExecutor( ExpressionContext context,Object target) {
        super(context, target);
    }

    /**
     * Reports only call names; the field table is not consulted.
     */
    public static boolean containsFunction(String name){
        return sFunctions.containsKey(name);
    }

    @Override
    public Value invoke(String name, boolean isTargetProperty, ExpressionListNode args) {
        // Calls and property reads use separate tables, so "controller" works only as a property
        // and "updateState" only as a call.
        final Function function = !isTargetProperty ? sFunctions.get(name) : sFields.get(name);
        return function != null ? function.invoke(context, target, args) : super.invoke(name, isTargetProperty, args);
    }

    static class UpdateStateFunction implements Function {
        @Override
        public Value invoke(ExpressionContext context, Object target, ExpressionListNode args) {
            final MistItem mistItem = (MistItem) target;
            Map<String, Object> map = new HashMap<>();
            // Only a Map first argument contributes entries; otherwise the state update runs with
            // an empty map.
            if (args.getExpressionList().size() > 0) {
                Value value = args.getExpressionList().get(0).compute(context);
                if (value != null && value.value instanceof Map) {
                    map.putAll((Map) value.value);
                }
            }
            // The token passed to buildDisplayNode is the same one passed to the later render
            // call, which ties the render to that build.
            final long token = System.nanoTime();
            final Map<String, Object> update = map;
            // The update and build run on a pool thread in that order, and the render is posted to
            // the UI thread only after the build returns.
            ThreadPoolUtil.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    mistItem.updateState(update);
                    mistItem.buildDisplayNode(token);
                    mistItem.getMistContext().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mistItem.renderConvertView(mistItem.getMistContext().context, token);
                        }
                    });
                }
            });
            // Returns at once with a Void-typed null, before the state update has run.
            return new Value(null,Void.class);
        }
    }

    static class ControllerGetter implements Function{
        @Override
        public Value invoke(ExpressionContext context, Object target, ExpressionListNode args) {
            // Returns the item's controller wrapped as a Value; the arguments are ignored.
            MistItem mistItem = (MistItem) target;
            return new Value(mistItem.getController());
        }
    }

}
