/*
 * When run, fetches the pre-install info from AuthUtil and, if it is non-empty, caches it under
 * "preInstallInfoKey" in the shared "SP_CommonMainProcess" preference file.
 */
package com.alipay.mobile.security.authcenter.login.biz;

import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.security.util.AuthUtil;

public class SecurityTablauncherValve implements Runnable {

    private static final String TAG = "SecurityTablauncherValve";

    private void getPreInstallInfo() {
        LoggerFactory.getTraceLogger().info(TAG, "初始化预装信息");
        String preInstallInfo = AuthUtil.getPreInstallInfo();

        // A null or empty result skips the write, so any value cached earlier stays as it was.
        if (!TextUtils.isEmpty(preInstallInfo)) {
            APSharedPreferences mSharedPreferences = SharedPreferencesManager.getInstance(
                    LauncherApplicationAgent.getInstance().getApplicationContext(),
                    "SP_CommonMainProcess");
            if (mSharedPreferences != null) {
                mSharedPreferences.putString("preInstallInfoKey", preInstallInfo);
                // apply queues the write in the background, unlike the commit used by the sync
                // valve.
                mSharedPreferences.apply();
                LoggerFactory.getTraceLogger().info(TAG, "预装信息缓存到sp");
            }
        }
    }

    @Override
    public void run() {
        getPreInstallInfo();
    }
}
