/*
 * Finishes a QIndexAnimator color animation by setting the view's background to newColor and
 * logging it, whether the animation ends normally or is cancelled.
 */
package com.belrovia.wealth.stock.stockplate.view;

import android.animation.Animator;

import com.alipay.mobile.common.logging.api.LoggerFactory;

final class SnapToNewColorListener implements Animator.AnimatorListener {
    final QIndexAnimator indexAnimator;

    SnapToNewColorListener(QIndexAnimator qIndexAnimator) {
        this.indexAnimator = qIndexAnimator;
    }

    /**
     * Start and repeat need no action; only the final color matters here.
     */
    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // Without this, a cancelled animation would leave the background at whatever intermediate
        // color the last frame set.
        this.indexAnimator.view.setBackgroundColor(this.indexAnimator.newColor);
        LoggerFactory.getTraceLogger().info("QIndexAnimator", "animation cancel, newColor: " + this.indexAnimator.newColor);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.indexAnimator.view.setBackgroundColor(this.indexAnimator.newColor);
        LoggerFactory.getTraceLogger().info("QIndexAnimator", "animation end, newColor: " + this.indexAnimator.newColor);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
