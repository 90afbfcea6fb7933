/*
 * Animation listener for the home page whose three callbacks are all empty, so attaching it
 * changes nothing beyond holding a reference to the activity.
 */
package com.alipay.mobile.citycard.activity.impl;

import android.view.animation.Animation;

import com.alipay.android.hackbyte.ClassVerifier;

final class HomePageAnimListener implements Animation.AnimationListener {
    final HomePageActivity activity;

    HomePageAnimListener(HomePageActivity homePageActivity) {
        this.activity = homePageActivity;
        // Boolean.FALSE unboxes to false, so this block never executes.
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * do nothing
     */
    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    /**
     * do nothing
     */
    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    /**
     * do nothing
     */
    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
