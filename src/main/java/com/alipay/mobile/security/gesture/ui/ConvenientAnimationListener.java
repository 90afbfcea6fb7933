/*
 * Keeps the convenient-mode breathing hint looping. Start clears the activity's
 * convenientModeStopped flag and cancel sets it. Each end posts a restart on the activity's
 * uiHandler 300 ms later, unless a cancel came first.
 */
package com.alipay.mobile.security.gesture.ui;

import android.animation.Animator;

/**
 * 功能描述:
 * 手势密码呼吸灯提示动画
 *
 */

final class ConvenientAnimationListener
implements Animator.AnimatorListener {
    final GestureSceneSettingActivity activity;

    ConvenientAnimationListener(GestureSceneSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        this.activity.convenientModeStopped = true;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Android calls onAnimationCancel before onAnimationEnd, so a cancelled run is not
        // rescheduled.
        if (!this.activity.convenientModeStopped) {
            this.activity.uiHandler.postDelayed(new ConvenientAnimationRestartRunnable(this), 300);
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.activity.convenientModeStopped = false;
    }
}
