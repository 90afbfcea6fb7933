/*
 * Dispatches collection method calls from expressions: a static table maps sixteen method names to
 * function objects, and invoke turns the target into a List before passing it, the context and the
 * unevaluated parameter nodes to the match. Other names go to the superclass invoke.
 */
package com.lorrezo.android.mist.core.expression.function;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.Value;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionFunctionExecuter extends FunctionExecuter{
    /**
     * Shared by every executer instance; filled once in the static block and only read afterwards.
     */
    static Map functions = new HashMap();

    static {
        functions.put("filter", new FilterFunction());
        functions.put("select",new SelectFunction());
        functions.put("all",new AllFunction());
        functions.put("any",new AnyFunction());
        functions.put("first",new FirstFunction());
        functions.put("firstIndex",new FirstIndexFunction());
        functions.put("last",new LastFunction());
        functions.put("lastIndex",new LastIndexFunction());
        functions.put("indexOf", new IndexOfFunction());
        functions.put("lastIndexOf", new LastIndexOfFunction());
        functions.put("reverse", new ReverseFunction());
        functions.put("distinct", new DistinctFunction());
        functions.put("join",new JoinFunction());
        functions.put("repeat",new RepeatFunction());
        functions.put("slice",new SliceFunction());
        functions.put("sub_array",new SubArrayFunction());
    }

    public CollectionFunctionExecuter(ExpressionContext context,Object thisObj){
        super(context,thisObj);
    }

    /**
     * Copies each slot through java.lang.reflect.Array, so primitive arrays such as int[] become
     * lists of boxed values held in a new list.
     */
    static List convertArrayToList(Object array){
        List list = new ArrayList();
        int len = Array.getLength(array);
        for(int i=0;i<len;i++){
            list.add(Array.get(array,i));
        }
        return list;
    }

    @Override
    public Value invoke(String functionName, ExpressionListNode parameters) {
        List list;
        Function function = (Function) functions.get(functionName);
        if(function != null){
            if(target.getClass().isArray() == true){
                list = convertArrayToList(target);
            }else{
                // A non-array target must already be a List or the cast throws ClassCastException.
                list = (List) target;
            }
            return function.invoke(context,list,parameters);
        }
        return super.invoke(functionName,parameters);
    }


}
