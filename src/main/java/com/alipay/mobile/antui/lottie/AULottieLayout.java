package com.alipay.mobile.antui.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alipay.android.phone.lottie.LottieAnimationView;

import org.json.JSONObject;

/** A frame holding a Lottie animation, set from its JSON. */
public class AULottieLayout extends FrameLayout {
    private final LottieAnimationView animationView;

    public AULottieLayout(Context context) {
        this(context, null);
    }

    public AULottieLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        animationView = new LottieAnimationView(context);
        addView(animationView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public LottieAnimationView getLottieView() {
        return animationView;
    }

    public void setAnimationSource(JSONObject json) {
        if (json != null) {
            animationView.setAnimation(json);
        }
    }

    public void playAnimation() {
        animationView.playAnimation();
    }

    public void loop(boolean loop) {
        animationView.loop(loop);
    }

    public void addAnimatorListener(android.animation.Animator.AnimatorListener listener) {
        animationView.addAnimatorListener(listener);
    }

    public void pauseAnimation() {
        animationView.pauseAnimation();
    }

    public void cancelAnimation() {
        animationView.cancelAnimation();
    }
}
