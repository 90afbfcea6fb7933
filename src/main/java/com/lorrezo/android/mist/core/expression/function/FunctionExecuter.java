/*
 * Calls a named method on a target object, or on a class for static calls, through reflection,
 * with arguments computed from expression nodes. The invoke method evaluates each argument into a
 * value and a type, then tries a static per-class method cache, then an exact-signature lookup,
 * and finally a scan of public methods of that name whose parameters the arguments can be adapted
 * to. The getExecuter method picks a subclass for collections, arrays and maps, which can handle
 * some function names before falling back here. Lookup and call failures are logged and give null.
 */
package com.lorrezo.android.mist.core.expression.function;

import com.alipay.android.hackbyte.ClassVerifier;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.core.dex.DexMethod;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.util.KbdLog;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class FunctionExecuter {

    /**
     * Shared by all executers: maps a Class to a map from function name to a resolved Method.
     */
    static HashMap methodsCache = new HashMap(); //class -> function name -> method

    ExpressionContext context;
    Object target;

    public FunctionExecuter(ExpressionContext context, Object target) {
        this.context = context;
        this.target = target;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    public Object getTarget() {
        return this.target;
    }

    public Value invoke(String func, ExpressionListNode elist){
        Object[] params = null;
        Class[] paramClasses = null;
        Class cls = null;
        // A Class target means its own methods are searched and the Class itself is passed as
        // receiver, which Method.invoke ignores for static methods.
        if(target instanceof Class){
            cls = (Class) target;
        }else{
            cls = target.getClass();
        }
        if(elist != null && !elist.getExpressionList().isEmpty()){
            int param_len = elist.getExpressionList().size();
            params = new Object[param_len];
            paramClasses = new Class[param_len];
            for (int i = 0 ; i < param_len; i++){
                ExpressionNode n = elist.getExpressionList().get(i);
                if(n == null){
                    continue;
                }else{
                    Value v = n.compute(context);
                    // A null argument stops the call: in debug mode it throws, otherwise the
                    // result is an empty-string Value.
                    if(v == null || v.value == null){
                        if(MistCore.getInstance().isDebug()) {
                            throw new IllegalStateException("the parameter[" + i + "] for method call '" + target.getClass() + "." + func + "' should not be null");
                        }
                        return new Value("");
                    }
                    params[i] = v.value;
                    paramClasses[i] = v.type;
                }
            }
        }else{
            // With no arguments, a Map target treats the function name as a key, e.g. calling size
            // on a map gives the entry stored under "size", not its size.
            if(target instanceof Map){
                return new Value(((Map)target).get(func));
            }
            params = new Object[0];
            paramClasses = new Class[0];
        }
        HashMap class_method_cache = (HashMap)methodsCache.get(cls);
        try {
            Method method = null;
            if (class_method_cache != null){
                method = (Method)class_method_cache.get(func);
                // A cached method is reused only when its declared parameter types equal the
                // argument types exactly, e.g. int.class versus Integer.class does not match.
                if (method != null && !Arrays.equals(method.getParameterTypes(), paramClasses)){
                    method = null;
                }
            }
            if (method == null) {
                method = cls.getMethod(func, paramClasses);
                // The per-class map is created and filled only when none exists yet, so later
                // names resolved on the same class are not added.
                if (class_method_cache == null){
                    class_method_cache = new HashMap();
                    methodsCache.put(cls, class_method_cache);
                    class_method_cache.put(func, method);
                }
            }
            // The declared return type is kept with the result, so later steps see the method's
            // static type.
            return new Value(method.invoke(target, params), method.getReturnType());
        }catch(NoSuchMethodException ne){
            // no exact signature: take the first method of that name whose parameters the arguments can be adapted to
            Method[] methods = cls.getMethods();
            Method find_m = null;
            for(Method method : methods){
                Class<?>[] method_pcls = method.getParameterTypes();
                // Candidates must match by name and arity; the first, in getMethods order, whose
                // arguments all adapt is used.
                if(method.getName().equals(func) && method_pcls.length == params.length){
                    find_m = method;
                    // Adapting a copy keeps params unchanged when a candidate fails, so the next
                    // candidate starts from the original values.
                    Object[] adapted = params.clone();
                    for(int i = 0; i < params.length; i++){
                        try {
                            adapted[i] = DexMethod.argumentAdapter(method_pcls[i], adapted[i]);
                        }catch(IllegalArgumentException ex){
                            KbdLog.w("the arguments dosen't match the method " + method + " input types.");
                            find_m = null;
                            break;
                        }
                    }
                    if(find_m != null){
                        params = adapted;
                        break;
                    }
                }
            }
            if(find_m != null){
                if (class_method_cache == null){
                    class_method_cache = new HashMap();
                    methodsCache.put(cls, class_method_cache);
                    class_method_cache.put(func, find_m);
                }
                try{
                    Object obj =  find_m.invoke(target, params);
                    return new Value(obj, find_m.getReturnType());
                }catch(Throwable ee){
                    KbdLog.e("call method " + func + " on " + cls.getName() + " fail", ee);
                }
            }else{
                KbdLog.w("cant find the method witch could match input types.");
            }
        } catch (Exception e) {
            KbdLog.e("call method " + func + " on " + cls.getName() + " fail", e);
        }
        // Reached when no method matched or the call threw.
        return null;
    }

    /**
     * Collections and arrays are checked before maps; the target must be non-null since getClass
     * is called on it.
     */
    public static FunctionExecuter getExecuter(ExpressionContext context, Object target){

        if((target instanceof Collection) || target.getClass().isArray()){
            return new CollectionFunctionExecuter(context, target);
        }else if(target instanceof Map){
            return new MapFunctionExecuter(context, target);
        }else{
            return new FunctionExecuter(context, target);
        }
    }
}
