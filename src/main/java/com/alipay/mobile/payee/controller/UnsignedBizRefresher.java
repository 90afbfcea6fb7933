/*
 * Runs as a posted task from onSessionCreated. It shows the unsigned entry built from bundled
 * resources while no server info for it has arrived and the session itself says not opened. A null
 * session never qualifies.
 */
package com.alipay.mobile.payee.controller;

import android.widget.LinearLayout;

public final class UnsignedBizRefresher implements Runnable {
    private final BizController controller;
    private final LinearLayout container;

    @Override
    public final void run() {
        BizController controller1 = controller;
        LinearLayout container = this.container;
        if (!controller1.activity.isFinishing()
                && controller1.unsignedBizInfo == null && BizController.isSessionNotOpened(controller1.activity.createSessionRes)) {
            container.removeAllViews();
            container.addView(controller1.createBizView(false));
            controller1.activity.updateEmptyView();
        }
    }

    public UnsignedBizRefresher(BizController controller, LinearLayout container) {
        this.controller = controller;
        this.container = container;
    }
}
