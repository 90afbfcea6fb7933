package com.alipay.android.phone.lottie;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import org.json.JSONObject;

/** The view that plays an animation: the player library's view, taking this package's types. */
public class LottieAnimationView extends com.airbnb.lottie.LottieAnimationView {

    public LottieAnimationView(Context context) {
        super(context);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimation(JSONObject json) {
        setAnimationFromJson(json.toString());
    }

    /** Plays as soon as the animation is there. */
    public void setAutoPlay(boolean autoPlay) {
        if (autoPlay) {
            playAnimation();
        }
    }

    /** Plays the frames from startFrame to endFrame. */
    public void playAnimation(int startFrame, int endFrame) {
        setMinAndMaxFrame(startFrame, endFrame);
        playAnimation();
    }

    /** Plays the part of the animation between the two progress values (0 to 1). */
    public void playAnimation(float startProgress, float endProgress) {
        setMinAndMaxProgress(startProgress, endProgress);
        playAnimation();
    }

    public boolean isLooping() {
        return getRepeatCount() == ValueAnimator.INFINITE;
    }

    public void setComposition(LottieComposition composition) {
        super.setComposition(composition.composition);
    }

    public void setImageAssetDelegate(final ImageAssetDelegate delegate) {
        super.setImageAssetDelegate(delegate == null ? null : new com.airbnb.lottie.ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(com.airbnb.lottie.LottieImageAsset asset) {
                return delegate.fetchBitmap(new LottieImageAsset(asset));
            }
        });
    }
}
