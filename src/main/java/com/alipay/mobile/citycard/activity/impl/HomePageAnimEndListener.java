/*
 * Animation listener for the home page that acts only when an animation ends, by calling the
 * activity's resetAnimations; start and repeat events are ignored.
 */
package com.alipay.mobile.citycard.activity.impl;

import android.view.animation.Animation;

import com.alipay.android.hackbyte.ClassVerifier;

final class HomePageAnimEndListener implements Animation.AnimationListener {
    final HomePageActivity activity;

    HomePageAnimEndListener(HomePageActivity homePageActivity) {
        this.activity = homePageActivity;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Runs once for each finished animation, so the activity's animations are reset every time
        // one completes.
        this.activity.resetAnimations();
    }

    /**
     * do nothing
     */
    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * do nothing
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }
}
