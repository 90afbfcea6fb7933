/*
 * Hides the controller by setting it GONE, which also removes it from layout. It then marks the
 * controller hidden (state 3), so the next toggle shows it.
 */
package com.alipay.mobile.beehive.video.view;

import android.view.View;

final class HideControlRunnable implements Runnable {

    final BaseControllerView controller;

    final boolean noAnim;

    HideControlRunnable(BaseControllerView controller, boolean noAnim) {
        this.controller = controller;
        this.noAnim = noAnim;
    }

    @Override
    public final void run() {
        controller.setVisibility(View.GONE);
        // hidden
        controller.mAnimState = 3;
    }
}
