/*
 * Turns three detail-page broadcasts into work on the list activity. A status change relays a
 * trade-status intent and marks the list for reload. A tag refresh updates one item's tags in
 * place. A category change only marks the list for reload, and intents without an action or with
 * any other action are ignored.
 */
package com.alipay.mobile.bill.list.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.mobile.bill.list.utils.BillListUtils;

import java.util.List;

final class BillListNotifyReceiver extends BroadcastReceiver {
    final BillListActivity activity;

    BillListNotifyReceiver(BillListActivity aActivity) {
        this.activity = aActivity;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        String tagList;
        if (intent.getAction() != null) {
            if (intent.getAction().equals("NEBULANOTIFY_BLDetailStatusChanged")) {
                // The status change is relayed through LocalBroadcastManager under a different
                // action, so other in-process listeners learn of it too.
                LocalBroadcastManager.getInstance(this.activity).sendBroadcast(new Intent("com.alipay.mobile.basebiz.TRADE_STATUS_CHANGED"));
                this.activity.needReload = true;
            } else if (intent.getAction().equals("NEBULANOTIFY_BLDetailTagRefresh")) {
                // The filter's tags are reloaded on the next resume, and the tags from the intent
                // are applied to the item with that bizInNo.
                this.activity.filterChanged = true;
                tagList = intent.getStringExtra("tagList");
                String bizInNo = intent.getStringExtra("bizInNo");
                // tagList arrives as a single string and is converted by splitToList into a list
                // before it is applied to the item carrying bizInNo.
                List<String> tList = BillListUtils.splitToList(tagList);
                this.activity.updateItemTags(tList, bizInNo);
            } else if (intent.getAction().equals("NEBULANOTIFY_BLDetailCategoryChanged")) {
                this.activity.needReload = true;
            }
        }
    }
}
