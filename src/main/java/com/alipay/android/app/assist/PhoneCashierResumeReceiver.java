/*
 * Broadcast receiver that, for any intent it gets, logs the resume event, appends a timestamped
 * marker to the helper's statusLog and then calls the stored resume callback.
 */
package com.alipay.android.app.assist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.android.app.ui.quickpay.util.DateUtil;
import com.alipay.android.app.util.LogUtils;

final class PhoneCashierResumeReceiver extends BroadcastReceiver {
    final LoginStatusHelper helper;
    final LoginStatusHelper.PhoneCashierResumeCallback listener;
    PhoneCashierResumeReceiver(LoginStatusHelper helper,
                                 LoginStatusHelper.PhoneCashierResumeCallback listener) {
        this.helper  = helper;
        this.listener = listener;
    }
    @Override
    public final void onReceive(Context context, Intent intent) {
        LogUtils.record(4, "",
            "LoginStatusHelper::registerPhoneCashierActivityResume",
            "onReceive:PhoneCashierActivityResume");
        // Appending with += on the shared helper adds one '|'-prefixed entry per delivery, and it
        // happens before the callback is told.
        helper.statusLog += "|onReceive:PhoneCashierActivityResume：" + DateUtil.getCurrentTime();
        listener.onPhoneCashierResume();
    }
}
