/*
 * Handles the user-leave local broadcast by ending an auth in progress: it removes all receivers,
 * exits the cashier, sets the cancel result and wakes auth.
 */
package com.alipay.android.phone.barcode.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierServcie;

class UserLeaveReceiver extends BroadcastReceiver {
    final BarcodeAuthHelper helper;

    UserLeaveReceiver(BarcodeAuthHelper helper) {
        this.helper = helper;
    }

    public void onReceive(Context context, Intent intent) {
        LogCatLog.d("BarcodeSDK", "BarcodeAuthHelper::registerUserLeaveEventBroadcast onReceive:" + intent.getAction());

        // clean all
        this.helper.unregisterValidateLoginBroadcast(context);
        this.helper.unregisterActivityAllStopped(context);
        this.helper.unregisterUserLeaveEventBroadcast(context);

        PhoneCashierServcie cashierService = (PhoneCashierServcie) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().getExtServiceByInterface(PhoneCashierServcie.class.getName());
        cashierService.exit();

        // wear not finished back press 用户离开导致页面退出的话 立即通知并退出
        helper.result = "{\"result\":\"auth_opeartion_cancel\"}";
        helper.notifyAuthFinished();
    }
}
