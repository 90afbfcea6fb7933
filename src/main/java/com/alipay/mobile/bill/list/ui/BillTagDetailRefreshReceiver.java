/*
 * Broadcast receiver that, for any intent carrying an action, flags the tag detail activity
 * through markNeedReload instead of loading at once.
 */
package com.alipay.mobile.bill.list.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BillTagDetailRefreshReceiver extends BroadcastReceiver {
    final BillTagDetailActivity activity;

    BillTagDetailRefreshReceiver(BillTagDetailActivity activityVar) {
        this.activity = activityVar;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Intents with no action are ignored.
        if (intent.getAction() != null) {
            BillTagDetailActivity.markNeedReload(this.activity);
        }
    }
}
