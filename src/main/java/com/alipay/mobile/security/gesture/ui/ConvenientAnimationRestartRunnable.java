package com.alipay.mobile.security.gesture.ui;

/** Plays the convenient mode's illustration again after a pause, unless it was stopped meanwhile. */
final class ConvenientAnimationRestartRunnable implements Runnable {
    final ConvenientAnimationListener listener;

    ConvenientAnimationRestartRunnable(ConvenientAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (!this.listener.activity.convenientModeStopped) {
            GestureSceneSettingActivity.startConvenientAnimation(this.listener.activity);
        }
    }
}
