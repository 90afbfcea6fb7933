/*
 * Runs calls on Map targets by first checking a static table of built-in functions and otherwise
 * deferring to the reflective lookup in FunctionExecuter. A built-in name therefore takes
 * precedence over any Map method of the same name.
 */
package com.lorrezo.android.mist.core.expression.function;

import com.alipay.android.hackbyte.ClassVerifier;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.Value;

import java.util.HashMap;
import java.util.Map;

public class MapFunctionExecuter extends FunctionExecuter{

    /**
     * Function name to Function; set_value is the only entry registered here.
     */
    static Map functions;

    static {
        functions = new HashMap();
        functions.put("set_value", new SetValueFunction());
    }

    public MapFunctionExecuter(ExpressionContext context, Object target) {
        super(context, target);
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public Value invoke(String func, ExpressionListNode elist){

        Function function = (Function) functions.get(func);
        if(function != null){
            // Built-ins receive the unevaluated argument list and compute it themselves.
            return function.invoke(context, target, elist);
        }else{
            return super.invoke(func, elist);
        }
    }
}
