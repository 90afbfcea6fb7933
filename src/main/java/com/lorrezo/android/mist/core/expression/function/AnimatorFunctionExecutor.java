/*
 * Runs animation calls made from the expression language on a target that describes an animation.
 * A "play" call turns an AnimatorParameterGroup into one AnimatorSet whose children run together,
 * or turns a single AnimatorParameter into one Animator, and then starts it. Any other call name
 * is sent by reflection to a public method on the target whose parameters are all Value.
 * AnimationCompletion runs completion lambdas in the shared expression context when an animation
 * ends. CreateAnimatorFunction and CreateAnimatorGroupFunction build the AnimatorParameter and
 * AnimatorParameterGroup objects that a play call acts on.
 */
package com.lorrezo.android.mist.core.expression.function;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.text.TextUtils;
import android.view.View;

import com.lorrezo.android.mist.core.animation.AnimatorFactory;
import com.lorrezo.android.mist.core.animation.AnimatorParameter;
import com.lorrezo.android.mist.core.animation.AnimatorParameterGroup;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.LambdaExpressionNode;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.util.KbdLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class AnimatorFunctionExecutor extends FunctionExecutor {

    public AnimatorFunctionExecutor(ExpressionContext context, Object object) {
        super(context, object);
    }

    /**
     * For play the result is always Value.VOID. For any other name the result is the target itself
     * wrapped in a Value, even when the reflective call failed, so a chain of calls keeps acting
     * on the same object.
     */
    @Override
    public Value invoke(String methodName, boolean property, ExpressionListNode params) {
        Value result;
        if ("play".equals(methodName)) {
            int duration = 0;
            if (params.getExpressionList() != null && params.getExpressionList().size() > 0) {
                // Only the first argument is read, as a duration in seconds. If it is missing or
                // not a Number, duration stays 0, setDuration is never called, and the duration
                // set by the factory stays in effect.
                Value durationValue = params.getExpressionList().get(0).compute(context);
                if (durationValue != null &&
                        durationValue.value instanceof Number) {
                    // Converts seconds to milliseconds, rounded: 0.25 becomes 250, while 0.0004
                    // rounds to 0 and so counts as no duration.
                    duration = Math.round(((Number) durationValue.value).floatValue() * 1000L);
                }
            }

            if (target instanceof AnimatorParameterGroup) {
                AnimatorParameterGroup parameterGroup = (AnimatorParameterGroup) target;
                AnimatorSet animatorSet = new AnimatorSet();

                List<Animator> animators = new ArrayList<Animator>();
                final List<LambdaExpressionNode> completionList = new ArrayList<LambdaExpressionNode>();
                Collection<AnimatorParameter> parameters = parameterGroup.getAnimatorParameters();
                for (AnimatorParameter animatorParameter : parameters) {
                    // A parameter with no matching factory is logged and left out, and the
                    // remaining parameters still play.
                    AnimatorFactory factory = AnimatorFactory.obtain(animatorParameter);
                    if (factory == null) {
                        KbdLog.e("cannot find AnimatorFactory for parameter:" + animatorParameter);
                        continue;
                    }
                    Animator animator = factory.createAnimator(context, animatorParameter);
                    animators.add(animator);
                    if (animatorParameter.getCompletion() != null) {
                        // Per-parameter completions are collected instead of being attached to
                        // each child animator, so all of them run from the set's single end
                        // callback.
                        completionList.add(animatorParameter.getCompletion());
                    }
                }

                if (duration > 0) {
                    // On an AnimatorSet, setDuration applies to every child and overrides each
                    // child's own duration.
                    animatorSet.setDuration(duration);
                }

                // The listener is added only when there is something to run. The group's own
                // completion goes to the base class, and the collected child completions run in
                // the override.
                if (!completionList.isEmpty() || parameterGroup.getCompletion() != null) {
                    animatorSet.addListener(new AnimationCompletion(context, parameterGroup.getCompletion()) {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Child completions run first, in parameter order, and then super runs
                            // the group completion.
                            for (LambdaExpressionNode item : completionList) {
                                item.compute(context);
                            }
                            super.onAnimationEnd(animation);
                        }
                    });
                }

                animatorSet.playTogether(animators);
                animatorSet.start();
            } else if (target instanceof AnimatorParameter) {
                AnimatorParameter adapter = (AnimatorParameter) target;
                AnimatorFactory factory = AnimatorFactory.obtain(adapter);

                if (factory == null) {
                    KbdLog.e("cannot find AnimatorFactory for parameter:" + adapter);
                    return Value.VOID;
                }

                Animator animator = factory.createAnimator(context, adapter);
                if (duration > 0) {
                    animator.setDuration(duration);
                }

                if (adapter.getCompletion() != null) {
                    animator.addListener(new AnimationCompletion(context, adapter.getCompletion()));
                }

                if (adapter.getInterpolator(context) != null) {
                    animator.setInterpolator(adapter.getInterpolator(context));
                }

                animator.start();
            }

            result = Value.VOID;
        } else {
            Class<?> clazz = this.target.getClass();
            // Every argument is declared as Value, so only a public method taking exactly this
            // many Value parameters can match. getMethod also finds inherited public methods.
            Object[] parameters = new Object[params.getExpressionList().size()];
            Class<?>[] parameterTypes = new Class[params.getExpressionList().size()];
            for (int i = 0; i < params.getExpressionList().size(); i++) {
                parameterTypes[i] = Value.class;
                ExpressionNode expressionNode = params.getExpressionList().get(i);
                // Lambda arguments are passed unevaluated, wrapped in a Value, so the called
                // method decides when to run them. All other arguments are computed here.
                if (expressionNode instanceof LambdaExpressionNode) {
                    parameters[i] = new Value(expressionNode);
                } else {
                    Value value = expressionNode.compute(context);
                    if (value != null && value.value != null) {
                        parameters[i] = value;
                    } else {
                        // A null result or a null payload is passed as Value.NULL, so the target
                        // never receives a Java null.
                        parameters[i] = Value.NULL;
                    }
                }
            }

            try {
                Method method = clazz.getMethod(methodName, parameterTypes);
                method.invoke(this.target, parameters);
            } catch (Throwable throwable) {
                KbdLog.e("error occur while invoke " + methodName + ".", throwable);
            }

            result = new Value(this.target);
        }
        return result;
    }

    /**
     * Runs one completion lambda when the animation ends; start, cancel and repeat do nothing. A
     * null completion is allowed and makes the end callback do nothing, which the group branch
     * relies on when only child completions exist.
     */
    static class AnimationCompletion implements Animator.AnimatorListener {

        ExpressionContext context;
        LambdaExpressionNode completion;

        AnimationCompletion(ExpressionContext context, LambdaExpressionNode completion) {
            this.context = context;
            this.completion = completion;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (completion != null) {
                completion.compute(context);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    static class CreateAnimatorFunction implements Function {

        @Override
        public Value invoke(ExpressionContext context, Object object, ExpressionListNode params) {
            // The arguments are computed into one Value whose payload is read as a List: the first
            // element is the View and the second is the property name string. Any other shape, or
            // an empty name, yields Value.NULL instead of a parameter.
            Value value = params.compute(context);

            View view = null;
            String propertyName = null;
            if (value.value instanceof List) {
                List<Object> list = (List<Object>) value.value;

                if (list.size() > 0 && list.get(0) instanceof View) {
                    view = (View) list.get(0);
                }

                if (list.size() > 1 && list.get(1) instanceof String) {
                    propertyName = String.valueOf(list.get(1));
                }
            }

            if (view == null || TextUtils.isEmpty(propertyName)) {
                return Value.NULL;
            }

            return new Value(new AnimatorParameter(view, propertyName));
        }
    }

    static class CreateAnimatorGroupFunction implements Function {

        @Override
        public Value invoke(ExpressionContext context, Object object, ExpressionListNode params) {
            // Keeps only the AnimatorParameter elements of the computed argument list, in order,
            // and skips other items without logging. A group left empty is returned as Value.NULL
            // rather than as an empty group.
            Value value = params.compute(context);

            if (value.value instanceof List) {
                List<Object> list = (List<Object>) value.value;
                AnimatorParameterGroup group = new AnimatorParameterGroup();

                Iterator<Object> it = list.iterator();
                while (it.hasNext()) {
                    Object item = it.next();
                    if (item instanceof AnimatorParameter) {
                        group.append((AnimatorParameter) item);
                    }
                }
                if (!group.isEmpty()) {
                    return new Value(group);
                }
            }

            return Value.NULL;
        }
    }
}
