/*
 * Turns the end or cancellation of the splash stop animation into a single ExitListener.onExit
 * call. SplashFragment.exit passes an instance to performAnimation. onAnimationEnd and
 * onAnimationCancel both route to exitOnce, whose exited flag stops a second notification, and
 * onAnimationStart clears the flag for a new run.
 */
package com.alipay.mobile.nebulax.integration.base.view.loading2;

import android.animation.Animator;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.nebulax.app.ui.loading.SplashView;
import com.alipay.mobile.nebulax.common.utils.NXLogger;

public final class SplashFragmentExitListener implements Animator.AnimatorListener {
    public static ChangeQuickRedirect quickRedirect;
    final SplashView.ExitListener exitListener;
    final SplashFragment fragment;
    /**
     * False at construction and at each animation start; set by the first end or cancel of that
     * run.
     */
    private boolean exited;

    public final void onAnimationStart(Animator animator) {
        this.exited = false;
    }

    SplashFragmentExitListener(SplashFragment fragment2, SplashView.ExitListener exitListener2) {
        this.fragment = fragment2;
        this.exitListener = exitListener2;
    }

    public final void onAnimationEnd(Animator animator) {
        if (!PatchProxy.proxy(new Object[]{animator}, this, quickRedirect, false, "onAnimationEnd(android.animation.Animator)", new Class[]{Animator.class}, Void.TYPE).isSupported) {
            NXLogger.d("NebulaXInt:SplashFragment", "onAnimationEnd");
            exitOnce();
        }
    }

    /**
     * Cancel also calls onExit, so exit completes whether the animation finishes or is cancelled.
     * Android also calls onAnimationEnd after a cancel, so onExit is guarded to run once.
     */
    public final void onAnimationCancel(Animator animator) {
        if (!PatchProxy.proxy(new Object[]{animator}, this, quickRedirect, false, "onAnimationCancel(android.animation.Animator)", new Class[]{Animator.class}, Void.TYPE).isSupported) {
            NXLogger.d("NebulaXInt:SplashFragment", "onAnimationCancel");
            exitOnce();
        }
    }

    public final void onAnimationRepeat(Animator animator) {
    }

    private void exitOnce() {
        // Example: a cancel followed by an end in one run calls onExit once. If the animator
        // starts again, the flag is cleared and the next end calls it again.
        if (!this.exited) {
            this.exited = true;
            this.exitListener.onExit();
        }
    }
}
