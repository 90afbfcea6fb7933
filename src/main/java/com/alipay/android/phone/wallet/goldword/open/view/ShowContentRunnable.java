/*
 * Reveals the coupon card when showContent() posts it, and skips the change if the activity is
 * finishing.
 */
package com.alipay.android.phone.wallet.goldword.open.view;

import android.os.Build;
import android.view.View;
import android.view.animation.OvershootInterpolator;

final class ShowContentRunnable implements Runnable {
    final OpenEnvelopeActivity activity;

    ShowContentRunnable(OpenEnvelopeActivity openEnvelopeActivity) {
        this.activity = openEnvelopeActivity;
    }

    public final void run() {
        if (!this.activity.isFinishing()) {
            this.activity.couponCardLayout.setVisibility(View.VISIBLE);
            // Pop-in scale animation for the coupon card
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // Starting from zero scale makes the card grow from nothing, and the overshoot
                // interpolator carries it slightly past full size before it settles at 1.0. Below
                // this API level the card simply appears at full size.
                this.activity.couponCardLayout.setScaleX(0.0f);
                this.activity.couponCardLayout.setScaleY(0.0f);
                this.activity.couponCardLayout.animate().scaleX(1.0f).scaleY(1.0f).setInterpolator(new OvershootInterpolator()).start();
            }
        }
    }
}
