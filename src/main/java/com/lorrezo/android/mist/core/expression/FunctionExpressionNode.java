/*
 * Evaluates a call or member access in one of three shapes: target.action(params), target.field,
 * or a bare action(params) with no target. compute first resolves the object the action applies
 * to. A bare name that the context binds to a lambda is instead run on a clone with the arguments
 * bound. Otherwise the builtin table is tried first, then an executor from the shared factory
 * manager, and a case neither handles yields a null Value, except that count on a missing object
 * yields 0.
 */
package com.lorrezo.android.mist.core.expression;

import com.lorrezo.android.mist.core.expression.function.BaseValueFunction;
import com.lorrezo.android.mist.core.expression.function.Function;
import com.lorrezo.android.mist.core.expression.function.FunctionExecutor;
import com.lorrezo.android.mist.core.expression.function.FunctionExecutorFactory;
import com.lorrezo.android.mist.core.expression.function.FunctionExecutorFactoryManager;

import java.util.HashMap;

public class FunctionExpressionNode implements ExpressionNode {

    /**
     * Builtin names are checked before any executor, even when a target is present, so a member
     * named length or intValue is handled here rather than by an executor. The boolean conversion
     * is registered under two names.
     */
    private static final HashMap<String, Function> builtinFunctions = new HashMap<String, Function>() {
        {
            put("intValue", new BaseValueFunction.intValue());
            put("longValue", new BaseValueFunction.longValue());
            put("floatValue", new BaseValueFunction.floatValue());
            put("boolValue", new BaseValueFunction.boolValue());
            put("booleanValue", new BaseValueFunction.boolValue());
            put("length", new BaseValueFunction.lengthValue());
        }
    };
    IdentifierNode action;
    ExpressionListNode parameters;
    /**
     * Set only by the two-argument constructor, where parameters is null. It is passed through to
     * the executor and also drives the count special case below.
     */
    boolean isField = false;
    ExpressionNode target;

    public FunctionExpressionNode(ExpressionNode target, IdentifierNode field) {
        this(target, field, null);
        // Set after delegating, so the three-argument constructor leaves it false for calls.
        isField = true;
    }

    public FunctionExpressionNode(ExpressionNode target, IdentifierNode action, ExpressionListNode parameters) {
        this.target = target;
        this.action = action;
        this.parameters = parameters;
    }

    @Override
    public Value compute(ExpressionContext context) {
        Value value;
        Object targetObj = null;
        if (target != null) {
            Value targetValue = target.compute(context);
            // A target that computes to null leaves targetObj null and routes to the final branch;
            // for example a.count with a unset yields the int 0 rather than a null Value.
            if (targetValue != null) {
                targetObj = targetValue.value;
            }
        } else {
            Value actionValue = context.valueForKey(action.identifier);
            if (actionValue != null && actionValue.value instanceof LambdaExpressionNode) {
                // The lambda is cloned so the arguments bound by prepareParameters sit on a
                // per-call copy, and the instance stored in the context keeps no bound arguments.
                LambdaExpressionNode exp = ((LambdaExpressionNode)actionValue.value).clone();
                exp.prepareParameters(parameters.getExpressionList());
                return exp.compute(context);
            }
            targetObj = context.getDefaultTarget();
        }

        Function handle = builtinFunctions.get(action.identifier);
        if (handle != null) {
            value = handle.invoke(context, targetObj, parameters);
        } else if (targetObj != null) {
            FunctionExecutorFactory factory = FunctionExecutorFactoryManager.getInstance().getFactory();
            FunctionExecutor executor = factory != null? factory.getExecutor(context, targetObj) : null;
            if (executor != null) {
                // The executor's result is returned as is, not wrapped or replaced.
                return executor.invoke(action.identifier, isField, parameters);
            }
            value = new Value(null, Object.class);
        } else {
            // count on a missing object reads as int 0, so it can still take part in numeric
            // comparisons.
            if (isField && "count".equals(action.identifier)) {
                value = new Value(0, int.class);
            } else {
                value = new Value(null, Object.class);
            }
        }

        return value;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FunctionExpressionNode) {
            FunctionExpressionNode exp = (FunctionExpressionNode)obj;
            // Structural equality requires the field flag, action, target and parameters to match,
            // and two null parameter lists count as equal. A node with a null action falls back to
            // identity.
            if (isField == exp.isField && action != null) {
                if (target != null) {
                    return target.equals(exp.target) && action.equals(exp.action) && ((parameters != null && parameters.equals(exp.parameters)) || parameters == exp.parameters);
                }
                return (exp.target == null && action.equals(exp.action)) && ((parameters != null && parameters.equals(exp.parameters)) || parameters == exp.parameters);
            }
        }
        return super.equals(obj);
    }

    @Override
    public String toString() {
        // Renders as action(params), target.field or target.action(params); a node with a target
        // but no action renders as null.
        if (target == null) {
            if (this.action != null) {
                return String.format("%s(%s)", action, parameters);
            }

            return "(null)";
        } else {
            if (this.action != null) {
                if (isField) {
                    return String.format("%s.%s", target, action);
                } else {
                    return String.format("%s.%s(%s)", target, action, parameters);
                }
            }
        }

        return null;
    }
}
