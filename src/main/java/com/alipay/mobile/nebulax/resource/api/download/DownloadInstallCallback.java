/*
 * Bridges a package download to an optional install. After a successful download with a file path,
 * it can queue installApp on a background executor and pass the install callback along, so that
 * callback hears the install result rather than the download result. On failure it reports false
 * straight to the callback. Cancel only logs, and prepare and progress do nothing.
 */
package com.alipay.mobile.nebulax.resource.api.download;

import android.support.annotation.Nullable;

import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.resource.api.NXResourceAppManager;

public class DownloadInstallCallback implements PackageDownloadCallback {

    private static final String TAG = "NebulaXRes:DownloadInstallCallback";
    private PackageInstallCallback callback;
    private boolean needInstall;
    private boolean urgentInstall;

    /**
     * Download-only mode: nothing is installed and no callback is notified.
     */
    public DownloadInstallCallback() {
        this(false, false, null);
    }

    public DownloadInstallCallback(boolean needInstall, boolean urgentInstall, @Nullable PackageInstallCallback callback) {
        this.needInstall = needInstall;
        this.urgentInstall = urgentInstall;
        this.callback = callback;
    }

    @Override
    public void onCancel(@Nullable String reason) {
        if (null != reason) {
            NXLogger.d(TAG, "onCancel: " + reason);
        }
    }

    @Override
    public void onFailed(String appId, int errorCode, String errorMsg) {
        if (null != appId) {
            NXLogger.d(TAG, "onFailed: " + appId + ", errorCode: " + errorCode + ", errorMsg: " + errorMsg);
            if (callback != null) {
                callback.onResult(false, null);
            }
        }
    }

    @Override
    public void onFinish(final String appId, final String version, @Nullable String path) {
        // A null path, needInstall false or a missing app manager each leave the callback
        // uncalled.
        if (null != path) {
            NXLogger.d(TAG, "onFinish: " + path);
            if (needInstall) {
                final NXResourceAppManager manager = NXProxy.get(NXResourceAppManager.class);
                if (manager != null) {
                    // Urgent installs run on the URGENT_DISPLAY executor level, all others on IO.
                    String level = urgentInstall ? "URGENT_DISPLAY" : "IO";
                    ExecutorUtils.execute(level, new Runnable() {
                        @Override
                        public void run() {
                            manager.installApp(appId, version, DownloadInstallCallback.this.callback);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onPrepare(@Nullable String appId) {

    }

    @Override
    public void onProgress(String appId, int progress) {

    }
}
