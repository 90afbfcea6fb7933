package com.alipay.mobile.blessingcard.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * The waves around the lottery button: two circles that grow and fade in turn, the second half a
 * wave behind the first, until stopped.
 */
public class LotteryWaveAnimator {

    private static final long WAVE_DURATION = 1600;

    private View circleOne;
    private View circleTwo;
    private AnimatorSet waves;

    public void setTargetView(View circleOne, View circleTwo) {
        stopAnimation();
        this.circleOne = circleOne;
        this.circleTwo = circleTwo;
    }

    public void startAnimation() {
        if (circleOne == null || circleTwo == null || (waves != null && waves.isRunning())) {
            return;
        }
        waves = new AnimatorSet();
        waves.playTogether(wave(circleOne, 0), wave(circleTwo, WAVE_DURATION / 2));
        circleOne.setVisibility(View.VISIBLE);
        circleTwo.setVisibility(View.VISIBLE);
        waves.start();
    }

    public void stopAnimation() {
        if (waves != null) {
            waves.cancel();
            waves = null;
        }
        for (View circle : new View[]{circleOne, circleTwo}) {
            if (circle != null) {
                circle.setScaleX(1f);
                circle.setScaleY(1f);
                circle.setAlpha(0f);
            }
        }
    }

    private static Animator wave(View circle, long delay) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(circle, View.SCALE_X, 1f, 1.4f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(circle, View.SCALE_Y, 1f, 1.4f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(circle, View.ALPHA, 0.8f, 0f);
        for (ObjectAnimator a : new ObjectAnimator[]{scaleX, scaleY, alpha}) {
            a.setRepeatCount(ValueAnimator.INFINITE);
            a.setDuration(WAVE_DURATION);
            a.setStartDelay(delay);
        }
        set.playTogether(scaleX, scaleY, alpha);
        return set;
    }
}
