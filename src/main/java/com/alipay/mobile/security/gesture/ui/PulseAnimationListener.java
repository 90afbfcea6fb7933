/*
 * Drives the looping hint animation for one mode option. The mode string decides which stop flag
 * the start and cancel callbacks touch. Each end posts an AnimationRestartRunnable on the
 * activity's uiHandler one second later, unless that mode is already marked stopped.
 */
package com.alipay.mobile.security.gesture.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;

import com.alipay.mobile.common.logging.api.LoggerFactory;

// 模式选项的提示动画，结束后若未停止则延时重新播放
final class PulseAnimationListener
implements Animator.AnimatorListener {
    final GestureSceneSettingActivity activity;
    final String mode;
    final AnimatorSet animatorSet;

    PulseAnimationListener(GestureSceneSettingActivity activity, String mode, AnimatorSet animatorSet) {
        this.activity = activity;
        this.mode = mode;
        this.animatorSet = animatorSet;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // Only gestureNoMode and gestureLauncMode set a flag. Any other mode string leaves both
        // stop flags unchanged.
        if ("gestureNoMode".equals(this.mode)) {
            LoggerFactory.getTraceLogger().debug("GestureSceneSettingActivity", "gesture111 onAnimationCancel () NoModeCancel");
            this.activity.noModeStopped = true;
        } else if ("gestureLauncMode".equals(this.mode)) {
            LoggerFactory.getTraceLogger().debug("GestureSceneSettingActivity", "gesture111 onAnimationCancel () LaunchNoModeCancel");
            this.activity.launcherModeStopped = true;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // The stop state is read through isAnimationStopped. The restart posted 1000 ms later
        // checks shouldRestartAnimation again before starting, so a cancel during that delay is
        // seen a second time.
        if (!GestureSceneSettingActivity.isAnimationStopped(this.activity, this.mode)) {
            this.activity.uiHandler.postDelayed(new AnimationRestartRunnable(this), 1000);
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // Starting clears the matching stop flag, so a set restarted after a cancel can keep
        // looping again.
        if ("gestureNoMode".equals(this.mode)) {
            this.activity.noModeStopped = false;
            LoggerFactory.getTraceLogger().debug("GestureSceneSettingActivity", "gesture111 noMode");
        } else if ("gestureLauncMode".equals(this.mode)) {
            LoggerFactory.getTraceLogger().debug("GestureSceneSettingActivity", "gesture111 launchMode");
            this.activity.launcherModeStopped = false;
        }
    }
}
