package com.alipay.mobile.bill.list.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The bill broadcasts (a payment, a cancelled or refused peer pay, a trade status change, a
 * refresh request): the list reloads when the page comes back. A tag refresh request also opens
 * the tag drawer then.
 */
final class ConnectionBssidCompareClosure extends BroadcastReceiver {
    final BillMainListFragment fragment;

    ConnectionBssidCompareClosure(BillMainListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        BillMainListFragment.access$10500(this.fragment);
        if ("com.alipay.android.phone.bill.list.refresh.tag".equals(intent.getAction())) {
            BillMainListFragment.access$10600(this.fragment);
        }
    }
}
