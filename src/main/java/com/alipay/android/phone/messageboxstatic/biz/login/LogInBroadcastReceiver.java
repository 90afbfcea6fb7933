package com.alipay.android.phone.messageboxstatic.biz.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.messageboxstatic.biz.dbtransfer.DbTransferHelper;
import com.alipay.mbxsgsg.helper.AccountServices;
import com.alipay.mobile.common.logging.LogCatLog;

/**
 * Runs the message box's after-login work for a user: readies the user's store. The
 * "10-1-12-rpc-success" flag in the user's preferences stays false until the message history has
 * been fetched again from the server.
 */
public class LogInBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "MsgBoxStatic_LogInBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "com.alipay.security.login".equals(intent.getAction())) {
            String userId = AccountServices.getCurrentUserId();
            if (!TextUtils.isEmpty(userId)) {
                sendLoginBroadcast(userId, DbTransferHelper.getInstance().getPreferences(userId), 0);
            }
        }
    }

    /** Does the after-login work for the user in the background, delayMillis from now. */
    public static void sendLoginBroadcast(final String userId, final SharedPreferences preferences, int delayMillis) {
        ThreadHandler.getInstance().addBgTask("msgbox_login_" + userId, new Runnable() {
            @Override
            public void run() {
                DbTransferHelper.getInstance().transfer(userId);
                LogCatLog.i(TAG, "login work done, history fetched="
                        + preferences.getBoolean("10-1-12-rpc-success", false));
            }
        }, delayMillis);
    }
}
