package com.alipay.mobile.bill.list.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Pay, trade status, refresh and detail-not-found broadcasts: the list loads again when the page
 * shows next (at once while it is showing).
 */
final class BillListReceiver extends BroadcastReceiver {
    final BillListActivity activity;

    BillListReceiver(BillListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction() == null) {
            return;
        }
        activity.needReload = true;
        if (activity.isVisible) {
            activity.refreshList();
        }
    }
}
