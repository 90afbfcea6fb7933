/*
 * Runs as a posted task from onSessionCreated. It replaces the container's content with the signed
 * entry built from bundled resources, but only while no server apply-result info has arrived and
 * the user counts as opened, either by the session or by the local flag.
 */
package com.alipay.mobile.payee.controller;

import android.widget.LinearLayout;

public final class ApplyResultBizRefresher implements Runnable {
    private final BizController controller;
    private final LinearLayout container;

    @Override
    public final void run() {
        BizController controller1 = controller;
        LinearLayout container = this.container;
        // The null check on applyResultBizInfo stops this late task from overwriting a view that
        // refreshBizViews already built from server data.
        if (!controller1.activity.isFinishing()
                && controller1.applyResultBizInfo == null && BizController.isOpened(controller1.activity.userId, controller1.activity.createSessionRes)) {
            container.removeAllViews();
            container.addView(controller1.createBizView(true));
            controller1.activity.updateEmptyView();
        }
    }

    public ApplyResultBizRefresher(BizController controller, LinearLayout container) {
        this.controller = controller;
        this.container = container;
    }
}
