/*
 * Forwards each frame of a float animation to the static applyAnimatedValue hook of the
 * CleanFollowDialog this listener was built with.
 */
package com.alipay.mobile.pubsvc.life.view.widget;

import android.animation.ValueAnimator;

final class CleanFollowDialogAnimatorListener extends Object
        implements ValueAnimator.AnimatorUpdateListener
{
    final CleanFollowDialog dialog;

    CleanFollowDialogAnimatorListener(CleanFollowDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator)
    {
        // Needs a float-valued animator; any other value type makes this cast throw.
        float value = ((Float)animator.getAnimatedValue()).floatValue();
        CleanFollowDialog.applyAnimatedValue(this.dialog, value);
    }
}
