/*
 * Gives access to the "share_token" preference store through the launcher's application context,
 * and records in it the time a picture was last added. getPreferences performs a fresh lookup on
 * each call, and setLastPicAddTime builds on it.
 */
package com.alipay.android.phone.wallet.sharetoken.util;

import android.content.Context;

import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.android.phone.wallet.sharetoken.b.TokenLog;

/**
 * {@link APSharedPreferences}工具类
 */
public final class SpUtils {
    /***
     * 获取{@link APSharedPreferences}实例
     *
     * @return 名为「share_token」的{@link APSharedPreferences}实例
     */
    public static APSharedPreferences getPreferences() {
        Context applicationContext = LauncherApplicationAgent.getInstance()
                .getApplicationContext();
        return SharedPreferencesManager.getInstance(applicationContext, "share_token");
    }

    /***
     * 记录本地「上一次图片添加完成的时间」
     */
    public static void setLastPicAddTime(long lastAddTime) {
        APSharedPreferences sp = getPreferences();
        // A null store only produces a debug log, so the time is silently not recorded.
        if (sp == null) {
            TokenLog.logDebug("SpUtils", "setLastPicAddTime() sp == null");
        } else {
            TokenLog.logDebug("SpUtils", "setLastPicAddTime() thisAddTime: " + lastAddTime);
            sp.putLong("pic_last_add_time", lastAddTime);
            // Without this commit the putLong above would not be persisted.
            sp.commit();
        }

    }

}
