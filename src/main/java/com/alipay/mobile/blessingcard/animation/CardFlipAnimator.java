package com.alipay.mobile.blessingcard.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Turns a card over: of its two sides (laid one over the other), the one showing turns edge-on
 * about the vertical axis and hides, then the other shows and turns in to face the user; the
 * callback runs when the turn ends. A card whose back is showing turns back to its front the same
 * way.
 */
public final class CardFlipAnimator {

    /** Each half of the turn. */
    private static final long HALF_DURATION = 200L;

    private CardFlipAnimator() {
    }

    /** Turns the card from the side showing to the other (front and back as the card page has them). */
    public static void startFlipAnimation(View front, View back, Runnable onEnd) {
        flip(front, back, onEnd);
    }

    /** As startFlipAnimation (the hand-drawn card's name for it). */
    public static void flip(View front, View back, final Runnable onEnd) {
        if (front == null || back == null) {
            if (onEnd != null) {
                onEnd.run();
            }
            return;
        }
        boolean frontShowing = front.getVisibility() == View.VISIBLE;
        final View out = frontShowing ? front : back;
        final View in = frontShowing ? back : front;
        float distance = 8000 * out.getResources().getDisplayMetrics().density;
        out.setCameraDistance(distance);
        in.setCameraDistance(distance);
        ObjectAnimator turnAway = ObjectAnimator.ofFloat(out, "rotationY", 0f, 90f);
        turnAway.setDuration(HALF_DURATION);
        turnAway.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                out.setVisibility(View.INVISIBLE);
                out.setRotationY(0f);
                in.setRotationY(-90f);
                in.setVisibility(View.VISIBLE);
                ObjectAnimator turnIn = ObjectAnimator.ofFloat(in, "rotationY", -90f, 0f);
                turnIn.setDuration(HALF_DURATION);
                turnIn.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (onEnd != null) {
                            onEnd.run();
                        }
                    }
                });
                turnIn.start();
            }
        });
        turnAway.start();
    }
}
