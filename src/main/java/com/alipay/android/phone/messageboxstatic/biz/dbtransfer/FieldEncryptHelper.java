package com.alipay.android.phone.messageboxstatic.biz.dbtransfer;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-user flags telling whether the stored service and trade rows have been field-encrypted
 * (kept as "10.1.22-service-encrypted" / "10.1.22-trade-encrypted" in the user's preferences).
 */
public class FieldEncryptHelper {
    private static final Map<String, FieldEncryptHelper> HELPERS = new HashMap<String, FieldEncryptHelper>();

    public final String userId;
    public boolean serviceEncrypted;
    public boolean tradeEncrypted;

    private FieldEncryptHelper(String userId) {
        this.userId = userId;
        SharedPreferences preferences = DbTransferHelper.getInstance().getPreferences(userId);
        serviceEncrypted = preferences.getBoolean("10.1.22-service-encrypted", false);
        tradeEncrypted = preferences.getBoolean("10.1.22-trade-encrypted", false);
    }

    public static synchronized FieldEncryptHelper getInstance(String userId) {
        String key = userId == null ? "" : userId;
        FieldEncryptHelper helper = HELPERS.get(key);
        if (helper == null) {
            helper = new FieldEncryptHelper(userId);
            HELPERS.put(key, helper);
        }
        return helper;
    }
}
