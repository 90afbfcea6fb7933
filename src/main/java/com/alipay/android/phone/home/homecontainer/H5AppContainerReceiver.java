package com.alipay.android.phone.home.homecontainer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.File;

/**
 * Hears that an app's offline package failed its signature check ("tarVerifyFail", with the app
 * id, the package's local path and the failed step) and removes the local package, so that the
 * package is fetched again.
 */
public class H5AppContainerReceiver extends BroadcastReceiver {
    private static final String TAG = "H5AppContainerReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !"tarVerifyFail".equals(intent.getAction())) {
            return;
        }
        String appId = intent.getStringExtra("appId");
        String localPath = intent.getStringExtra("localPath");
        int failedStep = intent.getIntExtra("failed_step", 0);
        LoggerFactory.getTraceLogger().warn(TAG, "package verify failed, appId=" + appId + " path=" + localPath + " step=" + failedStep);
        if (!TextUtils.isEmpty(localPath)) {
            delete(new File(localPath));
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        if (file.exists() && !file.delete()) {
            LoggerFactory.getTraceLogger().warn(TAG, "can't delete " + file);
        }
    }
}
