/*
 * Restarts a pulse hint AnimatorSet when posted, but only if
 * GestureSceneSettingActivity.shouldRestartAnimation still allows it for the listener's activity,
 * set and mode.
 */
package com.alipay.mobile.security.gesture.ui;

final class AnimationRestartRunnable
implements Runnable {
    final PulseAnimationListener listener;

    AnimationRestartRunnable(PulseAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (GestureSceneSettingActivity.shouldRestartAnimation(this.listener.activity, this.listener.animatorSet, this.listener.mode)) {
            this.listener.animatorSet.start();
        }
    }
}
