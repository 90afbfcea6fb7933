/*
 * Broadcast receiver that, for any intent, logs the user-leave-hint event, adds a timestamped
 * marker to the helper's statusLog and then fires the stored callback.
 */
package com.alipay.android.app.assist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.android.app.ui.quickpay.util.DateUtil;
import com.alipay.android.app.util.LogUtils;

final class UserLeaveHintReceiver extends BroadcastReceiver {
    final LoginStatusHelper helper;
    final LoginStatusHelper.UserLeaveHintCallback listener;
    UserLeaveHintReceiver(LoginStatusHelper helper, LoginStatusHelper.UserLeaveHintCallback listener){
        this.helper = helper;
        this.listener = listener;
    }
    @Override
    public final void onReceive(Context context, Intent intent) {
        LogUtils.record(4, "", "LoginStatusHelper::registerActivityUserLeaveHint", "onReceive:ActivityUserLeaveHint");
        helper.statusLog += "|onReceive:ActivityUserLeaveHint：" + DateUtil.getCurrentTime();
       // The callback runs only after statusLog has been updated, so the marker comes before
       // anything its thread does.
       listener.onUserLeaveHint();
    }
}
