package com.alipay.android.phone.messageboxstatic.biz.dbtransfer;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.android.phone.messageboxstatic.biz.db.MessageBoxDBHelper;
import com.alipay.mobile.framework.AlipayApplication;

/**
 * Makes sure a user's message box store is ready before it is read or written, and keeps the
 * per-user flags of the message box (which data was encrypted, which moved) in preferences.
 */
public class DbTransferHelper {
    private static final String PREFS = "messagebox_transfer_";
    private static final String KEY_TRANSFERRED = "db-transferred";
    private static DbTransferHelper instance;

    public static synchronized DbTransferHelper getInstance() {
        if (instance == null) {
            instance = new DbTransferHelper();
        }
        return instance;
    }

    public SharedPreferences getPreferences(String userId) {
        return AlipayApplication.getInstance().getApplicationContext()
                .getSharedPreferences(PREFS + (userId == null ? "" : userId), Context.MODE_PRIVATE);
    }

    /**
     * Opens the store for the user once; true when it is ready. All users share "messagebox.db",
     * so there is no older per-user file to move rows from.
     */
    public boolean transferData(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        synchronized (DbTransferRouter.getInstance(userId).lock) {
            SharedPreferences preferences = getPreferences(userId);
            if (!preferences.getBoolean(KEY_TRANSFERRED, false)) {
                MessageBoxDBHelper.getHelperInstance();
                preferences.edit().putBoolean(KEY_TRANSFERRED, true).apply();
            }
        }
        return true;
    }

    public void transfer(String userId) {
        transferData(userId);
    }
}
