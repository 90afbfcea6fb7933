/*
 * Runs after the client has started: it asks ComponentUtils.setComponentArrayEnable to enable the
 * NFD service and receiver, then deletes the startup record that FrameworkInitTask builds, so a
 * launch that gets this far is not counted as a failed startup.
 */
package com.alipay.mobile.base.poweroptimize;

import android.app.Application;
import android.util.ComponentUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;

/**
 * 应用启动后，执行恢复ComponentName
 * @ClassName: ClientStartedTask
 */
public class ClientStartedTask implements Runnable {
    static final String TAG = "PowerOptimize";

    final static String NFD_SERVICE = "com.alipay.android.phone.nfd.nfdservice.ui.app.NfdService";
    final static String NFD_RECEIVER = "com.alipay.android.phone.nfd.nfdservice.ui.app.NfdReceiver";

    /**
     * These two names must match the ones in FrameworkInitTask, or the record removed here is not
     * the one that task checks.
     */
    static final String FRAMEWORK_PREFERENCES = "framework_preferences";
    static final String KEY_STARTUP_RECORD = "key_process_startup_record";

    @Override
    public void run() {
        Application context = AlipayApplication.getInstance().getApplicationContext();
        LoggerFactory.getTraceLogger().info(
            TAG,
            "clint start up. enable [" + NFD_SERVICE + "] ,and [" + NFD_RECEIVER);
        ComponentUtils.setComponentArrayEnable(context, new String[]{NFD_SERVICE, NFD_RECEIVER});

        // commit() writes synchronously. With the key gone, the next FrameworkInitTask check
        // starts a fresh record.
        SharedPreferenceUtil.getInstance().getSharedPreferences(
            context, FRAMEWORK_PREFERENCES, 0)
            .edit()
            .remove(KEY_STARTUP_RECORD)
            .commit();
    }
}
