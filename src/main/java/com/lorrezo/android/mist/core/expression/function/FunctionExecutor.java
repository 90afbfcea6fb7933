/*
 * Reads public fields and calls public methods reflectively on a target object, or on a Class for
 * static members, as part of expression evaluation. invoke either reads a field through readField
 * or computes its argument nodes against the context and looks up a method by their exact runtime
 * types. If that lookup fails, it scans the public methods for one with the same name and argument
 * count whose parameters accept the adapted arguments. The two static per-class caches are shared
 * by every executor.
 */
package com.lorrezo.android.mist.core.expression.function;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.util.MethodUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class FunctionExecutor {
    protected ExpressionContext context;
    protected Object target;
    /**
     * Keyed by class, then by method name, so each name holds only one Method regardless of
     * overloads.
     */
    static HashMap<Class, HashMap<String, Method>> methodsCache = new HashMap<>();
    static HashMap<Class, HashMap<String, Field>> fieldCache = new HashMap<>();

    /**
     * When target is a Class, this reads a static field of it, otherwise a field of the target's
     * runtime class; any failure yields a Value of null typed Object, except for "count".
     */
    private static Value readField(Object target, String field) {
        Class clz;
        if (target instanceof Class) {
            clz = (Class) target;
        } else {
            clz = target.getClass();
        }
        HashMap<String, Field> fields = fieldCache.get(clz);
        try {
            Field f = null;
            if (fields != null) {
                f = fields.get(field);
            }
            if (f == null) {
                // getField finds only public fields, inherited ones included, and throws
                // NoSuchFieldException otherwise, which is handled by the catch below.
                f = clz.getField(field);
                if (fields == null) {
                    fields = new HashMap<>();
                    fieldCache.put(clz, fields);
                }
                fields.put(field, f);
            }
            // For a static field the receiver is ignored, so passing the Class object itself
            // works.
            Object r = f.get(target);
            return new Value(r, f.getType());

        } catch (Exception exp) {
            // a missing "count" field is answered with 1 instead of failing
            if ("count".equals(field)) {
                ExpressionContext.getLogger().log(5, "access field " + field + " with valid check.", null);
                return new Value(1, Integer.TYPE);
            }
            ExpressionContext.getLogger().log(6, "access field " + field + " on " + clz.getName() + " fail", exp);
            return new Value(null, Object.class);
        }

    }

    public FunctionExecutor(ExpressionContext context, Object target) {
        this.context = context;
        this.target = target;
    }

    public ExpressionContext getContext() {
        return context;
    }

    public Object getTarget() {
        return target;
    }

    /**
     * With field set, functionName names a field; otherwise it names a method, and null is
     * returned when no method matches or the call throws.
     */
    public Value invoke(String functionName, boolean field, ExpressionListNode expressionListNode) {
        if (field) {
            return readField(target, functionName);
        } else {
            Class clz;
            if (target instanceof Class) {
                clz = (Class) target;
            } else {
                clz = target.getClass();
            }

            Object[] paramList;
            Class[] paramTypes;
            // An argument-less call on a Map is a key lookup, e.g. name "title" returns
            // map.get("title") without reflection.
            if (expressionListNode == null || expressionListNode.getExpressionList().isEmpty()) {
                if (target instanceof Map) {
                    Object r = ((Map) target).get(functionName);
                    return new Value(r);
                }
                paramList = new Object[0];
                paramTypes = new Class[0];
            } else {

                int len = expressionListNode.getExpressionList().size();
                paramList = new Object[len];
                paramTypes = new Class[len];

                for (int i = 0; i < len; ++i) {
                    ExpressionNode node = expressionListNode.getExpressionList().get(i);

                    // A null node leaves both its argument and its type slot null.
                    if (node != null) {
                        Value v = node.compute(context);
                        // A null argument stops the call: debug mode throws, otherwise an
                        // empty-string Value is returned without invoking anything.
                        if (v == null || v.value == null) {
                            if (context.isDebug()) {
                                throw new IllegalStateException("the parameter[" + i + "] for method call '" +
                                        target.getClass() + "." + functionName + "' should not be null");
                            } else {
                                return new Value("");
                            }

                        }
                        paramList[i] = v.value;
                        // The value's type, not the declared parameter type, drives the exact
                        // lookup below.
                        paramTypes[i] = v.type;
                    }
                }
            }
            Method m = null;
            HashMap<String, Method> methods = methodsCache.get(clz);
            try {
                if (methods != null) {
                    m = methods.get(functionName);
                    // A cached method is reused only if its parameter types equal the argument
                    // types exactly, e.g. cached foo(int) with a String argument forces a new
                    // lookup.
                    if (m != null && !Arrays.equals(m.getParameterTypes(), paramTypes)) {
                        m = null;
                    }
                }
                if (m == null) {
                    // getMethod needs an exact public signature; a mismatch throws
                    // NoSuchMethodException into the fallback search.
                    m = clz.getMethod(functionName, paramTypes);
                    if (methods == null) {
                        methods = new HashMap<>();
                        methodsCache.put(clz, methods);
                        methods.put(functionName, m);
                    }
                }
                Class<?>[] typeclz = m.getParameterTypes();
                // Each argument is converted to its declared parameter type before the call.
                if (typeclz.length == paramList.length) {
                    for (int i = 0; i < paramList.length; ++i) {
                        paramList[i] = MethodUtil.argumentAdapter(typeclz[i], paramList[i], ExpressionContext.getLogger());
                    }
                }
                // For a Class target the Class object is the receiver, which a static method
                // ignores.
                Object r = m.invoke(target, paramList);
                return new Value(r, m.getReturnType());
            } catch (NoSuchMethodException nsme) {
                // no exact signature: take the first public method of that name whose parameters accept the arguments
                Method[] allMethods = clz.getMethods();
                // Class.getMethods returns methods in no fixed order, so among same-arity
                // overloads the first accepted one can vary.
                for (int i = 0, length = allMethods.length; i < length; i++) {
                    m = allMethods[i];
                    Class<?>[] typeClz = m.getParameterTypes();
                    if (m.getName().equals(functionName) && typeClz.length == paramList.length) {
                        try {
                            // Adapting a copy leaves paramList unchanged for the next candidate if
                            // this one rejects the arguments.
                            Object[] adapted = paramList.clone();
                            for (int j = 0, length2 = paramList.length; j < length2; j++) {
                                adapted[j] = MethodUtil.argumentAdapter(typeClz[j], adapted[j], ExpressionContext.getLogger());
                            }
                            paramList = adapted;
                            break;
                        } catch (IllegalArgumentException iae) {
                            ExpressionContext.getLogger().log(5, "the arguments dosen't match the method " + m + " input types.", null);
                            m = null;
                        }
                    } else {
                        // Resetting m makes it null after the loop whenever no candidate was
                        // accepted.
                        m = null;
                    }
                }
                if (m == null) {
                    ExpressionContext.getLogger().log(5, "cant find the method witch could match input types:" + functionName, null);
                    return null;
                }
                if (methods == null) {
                    methods = new HashMap<>();
                    methodsCache.put(clz, methods);
                    methods.put(functionName, m);
                }
                try {
                    Object r = m.invoke(target, paramList);
                    return new Value(r, m.getReturnType());
                } catch (Throwable e) {
                    ExpressionContext.getLogger().log(6, "call method " + functionName + " on " + clz.getName() + " fail", e);
                }
            } catch (Exception exp) {
                ExpressionContext.getLogger().log(6, "call method " + functionName + " on " + clz.getName() + " fail", exp);
            }
            return null;
        }
    }
}
