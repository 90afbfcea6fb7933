package com.alipay.mobile.antui.excutor;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import org.json.JSONObject;

/** Lottie animations for the widgets, made and driven by the host app. */
public interface LottieViewExecutor {
    View createLottieAnimation(Context context, JSONObject json);

    void playAnimation(View view);

    void pauseAnimation(View view);

    void cancelAnimation(View view);

    void loop(View view, boolean loop);

    void setProgress(View view, float progress);

    float getProgress(View view);

    long getDuration(View view);

    void setMinAndMaxProgress(View view, float start, float end);

    void setScale(View view, float scale);

    void setImageAssetsDelegateFolder(View view, String folder);

    void addAnimatorListener(View view, Animator.AnimatorListener listener);

    void addAnimatorUpdateListener(View view, ValueAnimator.AnimatorUpdateListener listener);
}
