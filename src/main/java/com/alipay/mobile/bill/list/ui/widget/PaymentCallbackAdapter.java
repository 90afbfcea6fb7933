package com.alipay.mobile.bill.list.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.mobile.bill.list.utils.BillListUtils;

/**
 * The H5 detail page's notices, as on the other bill list: a status change is passed on as a
 * trade status change and reloads the list on return; new tags go onto the item with that
 * bizInNo; a category change reloads the list on return.
 */
final class PaymentCallbackAdapter extends BroadcastReceiver {
    final BillMainListFragment fragment;

    PaymentCallbackAdapter(BillMainListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            return;
        }
        if (action.equals("NEBULANOTIFY_BLDetailStatusChanged")) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.alipay.mobile.basebiz.TRADE_STATUS_CHANGED"));
            BillMainListFragment.access$10500(this.fragment);
        } else if (action.equals("NEBULANOTIFY_BLDetailTagRefresh")) {
            BillMainListFragment.access$11600(this.fragment);
            BillMainListFragment.access$8900(this.fragment, BillListUtils.splitToList(intent.getStringExtra("tagList")),
                    intent.getStringExtra("bizInNo"));
        } else if (action.equals("NEBULANOTIFY_BLDetailCategoryChanged")) {
            BillMainListFragment.access$10500(this.fragment);
        }
    }
}
