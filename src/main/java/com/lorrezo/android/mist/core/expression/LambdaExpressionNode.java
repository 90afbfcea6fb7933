/*
 * Holds a lambda's parameter names and body, and evaluates the body with arguments bound as
 * context variables. Callers clone the node, hand it arguments through prepareParameters, then
 * call compute. compute pushes each binding, runs the body and pops exactly the names it pushed.
 */
package com.lorrezo.android.mist.core.expression;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LambdaExpressionNode implements ExpressionNode, Cloneable {

    public List<String> parameter;
    public ExpressionNode expression;
    /**
     * Arguments for the next compute. An entry that is an expression node is evaluated first; any
     * other value is bound directly.
     */
    List actualParams;

    public LambdaExpressionNode(List<String> parameter, ExpressionNode expression) {
        this.parameter = parameter;
        this.expression = expression;
    }

    public LambdaExpressionNode clone() {
        LambdaExpressionNode node;
        try {
            node = (LambdaExpressionNode)super.clone();
            // The copy starts with no bound arguments while sharing the parameter list and body
            // with the original.
            node.actualParams = null;
            node.parameter = this.parameter;
            node.expression = this.expression;
        } catch (CloneNotSupportedException e) {
            ExpressionContext.getLogger().log(Log.ERROR, "error occur while clone Lambda!", e);
            node = new LambdaExpressionNode(this.parameter, this.expression);
        }

        return node;
    }

    @Override
    public Value compute(ExpressionContext context) {
        List<String> pushedVariables = null;
        int paramSize = 0;
        String name;
        Object value;
        Value result;

        if (actualParams != null && (paramSize = actualParams.size()) > 0) {
            // Surplus arguments or parameters are ignored: with parameters (a, b) and one
            // argument, only a is bound.
            paramSize = Math.min(parameter.size(), paramSize);
            pushedVariables = new ArrayList<>();

            for (int i = 0; i < paramSize; i++) {
                name = parameter.get(i);
                value = actualParams.get(i);
                if (value instanceof ExpressionNode) {
                    // An argument that computes to null is not pushed, so the name keeps whatever
                    // binding the context already had.
                    if ((result = ((ExpressionNode)value).compute(context)) != null && result.value != null) {
                        context.pushVariableWithKey(name, result.value);
                        pushedVariables.add(name);
                    }
                } else {
                    context.pushVariableWithKey(name, value);
                    pushedVariables.add(name);
                }
            }
        }
        result = expression.compute(context);

        if (pushedVariables != null) {
            // Only names actually pushed are popped, which keeps the context's variable stacks
            // balanced around the body.
            for (String var : pushedVariables) {
                context.popVariableWithKey(var);
            }
            // Cleared once bindings were made, so a later compute without new arguments runs the
            // body without them.
            actualParams = null;
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LambdaExpressionNode) {
            LambdaExpressionNode exp = (LambdaExpressionNode)obj;
            if (parameter != null && expression != null) {
                return parameter.equals(exp.parameter) && expression.equals(exp.expression);
            }
        }
        return super.equals(obj);
    }

    public void prepareParameters(List params) {
        actualParams = params;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (String name : parameter) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(name);
        }

        return String.format("(%s) -> %s", sb, expression);
    }
}
