/*
 * Broadcast receiver that, for any intent it is given, logs the event, appends a timestamped
 * marker to the helper's statusLog and then invokes the stored all-stopped callback.
 */
package com.alipay.android.app.assist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.android.app.ui.quickpay.util.DateUtil;
import com.alipay.android.app.util.LogUtils;

final class ActivityAllStoppedReceiver extends BroadcastReceiver {

    final LoginStatusHelper helper;
    final LoginStatusHelper.ActivityAllStoppedCallback callback;
    ActivityAllStoppedReceiver(LoginStatusHelper helper, LoginStatusHelper.ActivityAllStoppedCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }
    @Override
    public final void onReceive(Context context, Intent intent) {
        LogUtils.record(4, "", "LoginStatusHelper::registerActivityAllStopped", "onReceive:ActivityAllStopped");
        // Each delivery appends one more '|'-prefixed entry to the shared statusLog trail, which
        // TryLoginTask reports when a login succeeds after cancellation.
        helper.statusLog += "|onReceive:ActivityAllStopped：" + DateUtil.getCurrentTime();
        callback.onActivityAllStopped();

    }

}
