package com.lorrezo.android.mist.core.animation;

import com.lorrezo.android.mist.core.expression.LambdaExpressionNode;
import com.lorrezo.android.mist.core.expression.Value;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Animations played together; its completion runs after all of them (and their own).
 */
public class AnimatorParameterGroup {

    private final List<AnimatorParameter> parameters = new ArrayList<>();
    private LambdaExpressionNode completion;

    public void append(AnimatorParameter parameter) {
        parameters.add(parameter);
    }

    public boolean isEmpty() {
        return parameters.isEmpty();
    }

    public Collection<AnimatorParameter> getAnimatorParameters() {
        return parameters;
    }

    public LambdaExpressionNode getCompletion() {
        return completion;
    }

    public AnimatorParameterGroup completion(Value value) {
        completion = value.value instanceof LambdaExpressionNode ? (LambdaExpressionNode) value.value : null;
        return this;
    }
}
