/*
 * Runnable queued by the tab-change receiver that, for the launcher tab-change action, passes the
 * intent's "data" extra to startOrSwitchNewPage as the page name, off the broadcast thread.
 */
package com.alipay.edge.sensors;

import android.content.Intent;

final class KCartSensorEntry$1$1 implements Runnable {
    final KCartSensorEntry$1 receiver;
    final String action;
    final Intent intent;

    KCartSensorEntry$1$1(KCartSensorEntry$1 receiver, String action, Intent intent) {
        this.receiver = receiver;
        this.action = action;
        this.intent = intent;
    }

    @Override
    public final void run() {
        // The action was checked non-null before this runnable was queued.
        if (this.action.equals("com.alipay.mobile.LAUNCHER_TAB_CHANGED")) {
            try {
                KCartSensorEntry.startOrSwitchNewPage(this.intent.getStringExtra("data"));
            } catch (Throwable e) {
            }
        }
    }
}
