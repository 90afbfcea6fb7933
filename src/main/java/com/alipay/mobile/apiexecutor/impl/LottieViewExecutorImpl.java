/*
 * Lets callers drive Lottie animations through plain View references. createLottieAnimation builds
 * a LottieAnimationView from JSON. Every other method first checks that the view is a
 * LottieAnimationView and forwards the call, so any other view, or null, is silently ignored. The
 * getters return 0 for such views, which cannot be told apart from a real zero.
 */
package com.alipay.mobile.apiexecutor.impl;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import com.alipay.android.phone.lottie.LottieAnimationView;
import com.alipay.mobile.antui.excutor.LottieViewExecutor;

import org.json.JSONObject;

public class LottieViewExecutorImpl implements LottieViewExecutor {

    @Override
    public void addAnimatorListener(View view, Animator.AnimatorListener listener) {

        // instanceof is false for null, so a null view needs no separate check.
        if (view instanceof LottieAnimationView) {
            ((LottieAnimationView) view).addAnimatorListener(listener);
        }

    }

    @Override
    public void addAnimatorUpdateListener(View view,
            ValueAnimator.AnimatorUpdateListener listener) {
        if (view instanceof LottieAnimationView) {
            ((LottieAnimationView) view).addAnimatorUpdateListener(listener);
        }

    }

    @Override
    public void cancelAnimation(View view) {
        if (view instanceof LottieAnimationView) {
            ((LottieAnimationView) view).cancelAnimation();
        }

    }

    @Override
    public View createLottieAnimation(Context context,JSONObject jsonObj) {
        LottieAnimationView lottieAnimationView = new LottieAnimationView(context);
        lottieAnimationView.setAnimation(jsonObj);
        return lottieAnimationView;
    }

    @Override
    public long getDuration(View view) {
        // Starts at 0, so a non-Lottie view reports zero duration rather than failing.
        long result = 0L;
        if (view instanceof LottieAnimationView) {
            result=((LottieAnimationView) view).getDuration();
        }
        return result;
    }

    @Override
    public float getProgress(View view) {
        // Same default: a non-Lottie view reports progress 0.
        float result = 0F;
        if (view instanceof LottieAnimationView) {
            result=((LottieAnimationView) view).getProgress();
        }
        return result;
    }

    @Override
    public void loop(View view, boolean isLoop) {
        if (view instanceof LottieAnimationView) {
            ((LottieAnimationView) view).loop(isLoop);
        }

    }

    @Override
    public void pauseAnimation(View view) {
        if (view instanceof LottieAnimationView) {
            ((LottieAnimationView) view).pauseAnimation();
        }

    }

    @Override
    public void playAnimation(View view) {
        if (view instanceof LottieAnimationView) {
            ((LottieAnimationView) view).playAnimation();
        }

    }

    @Override
    public void setImageAssetsDelegateFolder(View view, String imgFolder) {
        // Installs a LottieImageDelegate, so the view loads its image assets as files under
        // imgFolder.
        if (view instanceof LottieAnimationView) {
            ((LottieAnimationView) view).setImageAssetDelegate(new LottieImageDelegate(this, imgFolder));
        }
    }

    @Override
    public void setMinAndMaxProgress(View view, float start, float end) {
        // start and end are forwarded unchecked; no range rule is applied here.
        if (view instanceof LottieAnimationView) {
            ((LottieAnimationView) view).setMinAndMaxProgress(start, end);
        }

    }

    @Override
    public void setProgress(View view, float proGress) {
        // Progress is forwarded unchanged, as is the scale below.
        if (view instanceof LottieAnimationView) {
            ((LottieAnimationView) view).setProgress(proGress);
        }

    }

    @Override
    public void setScale(View view, float scale) {
        if (view instanceof LottieAnimationView) {
            ((LottieAnimationView) view).setScale(scale);
        }
    }
}
