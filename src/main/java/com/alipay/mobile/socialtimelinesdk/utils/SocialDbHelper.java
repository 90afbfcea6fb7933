package com.alipay.mobile.socialtimelinesdk.utils;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.socialtimelinesdk.socialcard.db.SocialCardEncryptOrmliteHelper;

import java.io.File;

/** The user's social card database file (socialcarddb&lt;userId&gt;.db). */
public class SocialDbHelper {

    /** Whether the user's social card database has been created on this device. */
    public static boolean isSocialDbCreated(String userId) {
        try {
            File dbFile = AlipayApplication.getInstance().getApplicationContext()
                    .getDatabasePath(String.format(SocialCardEncryptOrmliteHelper.DATABASE_NAME, userId));
            return dbFile != null && dbFile.exists();
        } catch (Exception e) {
            return false;
        }
    }
}
