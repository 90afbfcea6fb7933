/*
 * Reacts to two broadcast actions for the tag detail screen. A detail status change is relayed as
 * a trade status broadcast and marks the activity for reload, while a tag refresh only marks it
 * for reload; other actions are ignored.
 */
package com.alipay.mobile.bill.list.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

final class BillTagDetailStatusReceiver extends BroadcastReceiver {
    final BillTagDetailActivity activity;

    BillTagDetailStatusReceiver(BillTagDetailActivity activityVar) {
        this.activity = activityVar;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null action is skipped before equals is called, since equals on null would throw.
        if (intent.getAction() != null) {
            if (intent.getAction().equals("NEBULANOTIFY_BLDetailStatusChanged")) {
                LocalBroadcastManager.getInstance(this.activity).sendBroadcast(new Intent("com.alipay.mobile.basebiz.TRADE_STATUS_CHANGED"));
                BillTagDetailActivity.markNeedReload(this.activity);
            } else if (intent.getAction().equals("NEBULANOTIFY_BLDetailTagRefresh")) {
                BillTagDetailActivity.markNeedReload(this.activity);
            }
        }
    }
}
