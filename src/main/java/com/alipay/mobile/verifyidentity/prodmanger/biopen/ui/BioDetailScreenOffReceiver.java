/*
 * Leaves the detail page through exitPage with true when the screen turns off or the framework's
 * user-leave-hint broadcast arrives. Action names compare without case, any other action is
 * ignored, and a null action matches neither.
 */
package com.alipay.mobile.verifyidentity.prodmanger.biopen.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BioDetailScreenOffReceiver extends BroadcastReceiver {
    final BioDetailActivity activity;

    BioDetailScreenOffReceiver(BioDetailActivity bioDetailActivity) {
        this.activity = bioDetailActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.alipay.mobile.framework.USERLEAVEHINT".equalsIgnoreCase(action) || "android.intent.action.SCREEN_OFF".equalsIgnoreCase(action)) {
            BioDetailActivity.exitPage(this.activity, true);
        }
    }
}
