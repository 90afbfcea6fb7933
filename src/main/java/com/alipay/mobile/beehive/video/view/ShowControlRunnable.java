/*
 * Makes the controller visible and marks it shown (state 1), so the next toggle request takes the
 * hide branch rather than showing again.
 */
package com.alipay.mobile.beehive.video.view;

import android.view.View;

final class ShowControlRunnable implements Runnable {

    final BaseControllerView controller;

    final boolean noAnim;

    ShowControlRunnable(BaseControllerView controller, boolean noAnim) {
        this.controller = controller;
        this.noAnim = noAnim;
    }

    @Override
    public final void run() {
        controller.setVisibility(View.VISIBLE);
        // shown
        controller.mAnimState = 1;
    }
}
