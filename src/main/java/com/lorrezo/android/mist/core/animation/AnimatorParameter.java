package com.lorrezo.android.mist.core.animation;

import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.LambdaExpressionNode;
import com.lorrezo.android.mist.core.expression.Value;

/**
 * One animation a template script sets up on a view's property: made by the script's animation
 * function with the view and the property's name, given its values by chained calls (from, to,
 * duration and delay in seconds, repeat, autoreverses, timingFunction, completion) and started
 * with play. Every setter answers the parameter itself.
 */
public class AnimatorParameter {

    private final View view;
    private final String propertyName;
    private Object from;
    private Object to;
    private long duration = 300;
    private long delay;
    private int repeatCount;
    private boolean autoreverses;
    private String timingFunction;
    private LambdaExpressionNode completion;

    public AnimatorParameter(View view, String propertyName) {
        this.view = view;
        this.propertyName = propertyName;
    }

    public View getView() {
        return view;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public Object getFrom() {
        return from;
    }

    public Object getTo() {
        return to;
    }

    public long getDuration() {
        return duration;
    }

    public long getDelay() {
        return delay;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public boolean isAutoreverses() {
        return autoreverses;
    }

    public LambdaExpressionNode getCompletion() {
        return completion;
    }

    /**
     * The interpolator named by timingFunction (linear, ease-in, ease-out, ease-in-out), or null
     * for the animator's own.
     */
    public TimeInterpolator getInterpolator(ExpressionContext context) {
        if (timingFunction == null) {
            return null;
        }
        switch (timingFunction) {
            case "linear":
                return new LinearInterpolator();
            case "ease-in":
            case "easeIn":
                return new AccelerateInterpolator();
            case "ease-out":
            case "easeOut":
                return new DecelerateInterpolator();
            case "ease-in-out":
            case "easeInOut":
            case "ease":
                return new AccelerateDecelerateInterpolator();
            default:
                return null;
        }
    }

    public AnimatorParameter from(Value value) {
        from = value.value;
        return this;
    }

    public AnimatorParameter to(Value value) {
        to = value.value;
        return this;
    }

    public AnimatorParameter duration(Value value) {
        if (value.value instanceof Number) {
            duration = Math.round(((Number) value.value).doubleValue() * 1000);
        }
        return this;
    }

    public AnimatorParameter delay(Value value) {
        if (value.value instanceof Number) {
            delay = Math.round(((Number) value.value).doubleValue() * 1000);
        }
        return this;
    }

    public AnimatorParameter repeat(Value value) {
        if (value.value instanceof Number) {
            repeatCount = ((Number) value.value).intValue();
        }
        return this;
    }

    public AnimatorParameter autoreverses(Value value) {
        autoreverses = Boolean.TRUE.equals(value.value);
        return this;
    }

    public AnimatorParameter timingFunction(Value value) {
        timingFunction = value.value == null ? null : String.valueOf(value.value);
        return this;
    }

    public AnimatorParameter completion(Value value) {
        completion = value.value instanceof LambdaExpressionNode ? (LambdaExpressionNode) value.value : null;
        return this;
    }

    @Override
    public String toString() {
        return "AnimatorParameter{" + propertyName + ", from=" + from + ", to=" + to + "}";
    }
}
