/*
 * Runs a one-shot linear float animation and reports each value, plus the animation's start and
 * end, to a listener the caller supplies.
 */
package com.belrovia.wealth.stock.portfolio.util;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

public class AnimUtil {

    /**
     * Each frame reports a value interpolated linearly from startValue to endValue over duration
     * milliseconds. For example, 0 to 100 over 1000 ms gives about 50 at 500 ms.
     */
    public static void startAnimator(float startValue,float endValue,long duration,final UpdateListener updateListener){
        ValueAnimator va = ValueAnimator.ofFloat(startValue, endValue);
        va.setDuration(duration);
        va.setInterpolator(new LinearInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Per-frame progress is skipped when no listener is given.
                if(updateListener!=null){
                    float currentValue = (Float)animation.getAnimatedValue();
                    updateListener.progress(currentValue);
                }
            }
        });

        //监听执行状态
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                updateListener.startUpdate(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                updateListener.endUpdate(animation);
            }

            // A cancel is reported only through endUpdate, because Animator calls onAnimationEnd
            // after onAnimationCancel. Repeats are not forwarded at all.
            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        va.start();
    }

    public interface UpdateListener{
        void progress(float currentValue);
        void startUpdate(Animator animation);
        void endUpdate(Animator animation);
    }
}
