package com.alipay.mobile.healthcommon.accountsync;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.healthcommon.log.ConfigModel;

/**
 * The step service's account-sync keep-alive: a sync account whose periodic sync restarts the
 * step service. It needs an account authenticator and a sync adapter registered in the manifest;
 * this program registers none, so addSyncTask adds no account (it reports why) and removeAccount
 * has nothing to remove.
 */
public class AccountHelper {
    private static final String TAG = "AccountSyncInterceptor";

    public static void addSyncTask(Context context) {
        if (!ConfigModel.useAccountSyncAlarm || !AccountSyncInterceptor.get().intercept()) {
            LoggerFactory.getTraceLogger().info(TAG, "account sync off for this device or by config");
            return;
        }
        LoggerFactory.getTraceLogger().info(TAG, "no sync account type is registered, no account added");
    }

    public static void removeAccount(Context context) {
        LoggerFactory.getTraceLogger().info(TAG, "removeAccount: no sync account");
    }
}
