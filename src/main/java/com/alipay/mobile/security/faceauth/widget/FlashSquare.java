package com.alipay.mobile.security.faceauth.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/** A square that flashes once (fades in and out) and then tells its listener, which hides it. */
public class FlashSquare extends View {

    /** Hears the end of a flash. */
    public interface Listener {
        void onFlashEnd();
    }

    private Listener listener;

    public FlashSquare(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        AlphaAnimation flash = new AlphaAnimation(0f, 1f);
        flash.setDuration(300);
        flash.setRepeatCount(1);
        flash.setRepeatMode(Animation.REVERSE);
        flash.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null) {
                    listener.onFlashEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        setVisibility(VISIBLE);
        startAnimation(flash);
    }

    public void stop() {
        clearAnimation();
        setVisibility(INVISIBLE);
    }
}
