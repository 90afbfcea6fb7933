/*
 * When the screen turns off or the user-leave-hint broadcast arrives, hands the adapter the
 * current menuDataList and its computed extra again, so each row redraws from its stored
 * sliderStatus; other actions are ignored.
 */
package com.alipay.mobile.verifyidentity.prodmanger.biopen.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BioListScreenOffReceiver extends BroadcastReceiver {
    final BioListActivity activity;

    BioListScreenOffReceiver(BioListActivity bioListActivity) {
        this.activity = bioListActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.alipay.mobile.framework.USERLEAVEHINT".equalsIgnoreCase(action) || "android.intent.action.SCREEN_OFF".equalsIgnoreCase(action)) {
            this.activity.listAdapter.setData(this.activity.menuDataList, BioListActivity.getListExtra(this.activity, this.activity.menuDataList));
        }
    }
}
