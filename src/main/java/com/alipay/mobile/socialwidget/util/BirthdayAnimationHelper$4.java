/*
 * Listener that play attaches to the Lottie layout; it logs each animation event. Only a normal
 * end records an exposure event and tells the page the animation ran, so a cancel alone does not
 * notify the page.
 */
package com.alipay.mobile.socialwidget.util;

import android.animation.Animator;

import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.SpmLogger;

public class BirthdayAnimationHelper$4 implements Animator.AnimatorListener {
    final BirthdayAnimationHelper helper;

    BirthdayAnimationHelper$4(BirthdayAnimationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        SocialLogger.info("BirthdayAnimationHelper", "onAnimationCancel");
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        SocialLogger.info("BirthdayAnimationHelper", "onAnimationEnd");
        SpmLogger.spmWithAction("a21.b375.c17690.d31737", null, null, null, null, "exposure");
        // True marks a completed play, which the page receives as its playListViewAnimation
        // argument.
        this.helper.callAfterBirthdayAnimationOnMainThread(true);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        SocialLogger.info("BirthdayAnimationHelper", "onAnimationRepeat");
    }

    @Override
    public void onAnimationStart(Animator animator) {
        SocialLogger.info("BirthdayAnimationHelper", "onAnimationStart");
    }
}
