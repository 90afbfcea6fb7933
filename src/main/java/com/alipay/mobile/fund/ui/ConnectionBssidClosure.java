package com.alipay.mobile.fund.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.beehive.rpc.RpcRunner;

/**
 * A page of the fund (or a card just bound) says the fund changed: the page asks for its setting
 * again.
 */
final class ConnectionBssidClosure extends BroadcastReceiver {
    final FundAutoTransferBalanceSettingActivity activity;

    ConnectionBssidClosure(FundAutoTransferBalanceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (activity.isFinishing()) {
            return;
        }
        activity.rpcRunner = new RpcRunner(new ErrorDialogClickListener(activity), new ToastRunnable(activity, activity));
        activity.rpcRunner.start();
    }
}
