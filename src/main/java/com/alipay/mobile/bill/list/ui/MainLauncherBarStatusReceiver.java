/*
 * Broadcast receiver that shows or hides the main bill list's tab bar when a launcher-bar status
 * notification arrives. Hiding also hides the overview tab guide, while showing leaves the guide
 * as it was.
 */
package com.alipay.mobile.bill.list.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.bill.list.utils.BillListUtils;

final class MainLauncherBarStatusReceiver extends BroadcastReceiver {
    final BillMainListActivity activity;

    MainLauncherBarStatusReceiver(BillMainListActivity billMainListActivity) {
        this.activity = billMainListActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Intents without an action are ignored, as are any that arrive once the activity is no
        // longer alive.
        if (intent.getAction() != null && BillListUtils.isActivityAlive(this.activity)) {
            if (intent.getAction().equals("NEBULANOTIFY_BLMainLauncherBarStatusChanged")) {
                // Any value other than the exact string "false", including a missing extra, counts
                // as show.
                boolean show = !"false".equals(intent.getStringExtra("show"));
                if (show) {
                    this.activity.tabControl.setVisibility(0);
                    return;
                }
                this.activity.tabControl.setVisibility(8);
                this.activity.overviewTabGuide.setVisibility(8);
            }
        }
    }
}
