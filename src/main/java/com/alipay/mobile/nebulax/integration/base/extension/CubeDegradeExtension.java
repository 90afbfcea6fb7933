/*
 * Decides whether an app has to degrade because the cube bundle is not installed, and starts
 * downloading that bundle when it is missing. needDegrade answers at once from
 * DynamicReleaseApi.isBundleExist. The download runs through requireBundle, and its callback logs
 * each stage (start, install, finish, failure) as a Nebula tech event. Each event carries the
 * app's id whenever appInfo is non-null.
 */
package com.alipay.mobile.nebulax.integration.base.extension;

import android.support.annotation.Nullable;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseApi;
import com.alipay.android.phone.mobilecommon.dynamicrelease.callback.DynamicReleaseCallback;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo;
import com.alipay.mobile.nebulax.resource.api.extension.CubeDegradePoint;

import java.util.List;

public class CubeDegradeExtension implements CubeDegradePoint {

    private static final String TAG = "NebulaXInt:CubeDegradeExtension";

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }

    /**
     * Returns true while the bundle is absent, even though a download has just been requested, so
     * the caller degrades this launch. Once isBundleExist reports the bundle, later calls return
     * false.
     */
    @Override
    public boolean needDegrade(@Nullable final AppInfo appInfo) {
        // check whether cube bundle exist
        DynamicReleaseApi dynamicReleaseApi = DynamicReleaseApi.getInstance(
                LauncherApplicationAgent.getInstance().getApplicationContext());
        // The same name is both checked and requested, so both calls refer to one bundle.
        String cubeBundleName = "android-phone-wallet-cube";
        if (!dynamicReleaseApi.isBundleExist(cubeBundleName)) {
            NXLogger.d(TAG, "Cube bundle not exist.");
            // download cube bundle
            dynamicReleaseApi.requireBundle(cubeBundleName, new DynamicReleaseCallback() {

                @Override
                public final void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                    NXLogger.d(TAG, "onFailed: code " + code + ", msg " + msg);
                    logCubeDownloadFail(appInfo, code, msg);
                }

                @Override
                public final void onFinish() {
                    super.onFinish();
                    NXLogger.d(TAG, "onFinish");
                    logCubeDownloadAction(appInfo, "cube_dl_finish");
                }

                @Override
                public final void onInstall() {
                    super.onInstall();
                    NXLogger.d(TAG, "onInstall");
                    logCubeDownloadAction(appInfo, "cube_dl_install");
                }

                @Override
                public final void onStart(List<String> bundleList, List<Long> sizeList, long totalSize) {
                    super.onStart(bundleList, sizeList, totalSize);
                    NXLogger.d(TAG, "onStart");
                    logCubeDownloadAction(appInfo, "cube_dl_start");
                }
            });

            // Returned before the download's outcome is known; the callbacks only log and never
            // change this answer.
            return true;
        } else {
            NXLogger.d(TAG, "Cube bundle exist, continue.");
            return false;
        }
    }

    /**
     * Logs the failure stage under seed "cube_dl_fail" with the callback's error code and message.
     */
    private void logCubeDownloadFail(AppInfo appInfo, int errorCode, String errorMsg) {
        H5LogData logData = H5LogData.seedId("cube_dl_fail")
                .param4()
                .add("fail_code", errorCode)
                .add("fail_msg", errorMsg);
        // appInfo may be null, as the parameter annotation allows; the appId field is then simply
        // omitted from the log.
        if (appInfo != null) {
            logData.add("appId", appInfo.app_id);
        }
        H5LogUtil.logNebulaTech(logData);
    }

    /**
     * The seedId names the download stage, for example "cube_dl_start" or "cube_dl_finish", so
     * each stage produces a separate event.
     */
    private void logCubeDownloadAction(AppInfo appInfo, String seedId) {
        H5LogData logData = H5LogData.seedId(seedId)
                .param4();
        if (appInfo != null) {
            logData.add("appId", appInfo.app_id);
        }
        H5LogUtil.logNebulaTech(logData);
    }
}
