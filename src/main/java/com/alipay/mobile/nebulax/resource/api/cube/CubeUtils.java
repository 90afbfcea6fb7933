/*
 * Decides whether an app should run on the Cube engine, and why it may fall back. checkCube walks
 * a fixed chain and returns at the first check that decides: a forced-enable extension, the app's
 * enableCube launch flag, a debug override, then degrade checks. The degrade checks are an
 * extension veto, remote config, the presence of app 68687209, a runtime version range and a
 * recorded list of failing versions. disableByCfgValue parses the config switch, isUsingCube reads
 * only the launch flag, and reportCubeDegrade sends a degrade reason to event tracking.
 */
package com.alipay.mobile.nebulax.resource.api.cube;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.config.NXConfigService;
import com.alipay.mobile.nebulax.common.utils.JSONUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.alipay.mobile.nebulax.kernel.track.EventTracker;
import com.alipay.mobile.nebulax.kernel.track.TrackId;
import com.alipay.mobile.nebulax.resource.api.NXResourceAppManager;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoQuery;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoUtil;
import com.alipay.mobile.nebulax.resource.api.extension.CubeDegradePoint;
import com.alipay.mobile.nebulax.resource.api.extension.CubeEnablePoint;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceSharedPref;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;

public class CubeUtils {
    private static final String TAG = "NebulaXRes:CubeUtils";
    private static final String CFG_NAME = "nebulax_disablecube";

    /**
     * Never returns null. A null appInfo gives disabled with hasDegrade false. A check that fails
     * after the app asks for Cube sets hasDegrade and one of the DEGRADE_BY codes. Otherwise
     * enabled mirrors the enableCube flag.
     */
    @NonNull
    public static CubeCheckResult checkCube(Node node, AppInfo appInfo) {
        CubeCheckResult cubeCheckResult = new CubeCheckResult();

        if (appInfo == null) {
            cubeCheckResult.enabled = false;
            return cubeCheckResult;
        }

        // Forced enable short-circuits every later check, including the app's own enableCube flag.
        CubeEnablePoint cubeEnablePoint = ExtensionPoint.as(CubeEnablePoint.class).defaultValue(false).node(node).create();
        boolean cubeEnoughForce = cubeEnablePoint.isCubeForceEnable(appInfo);
        if (cubeEnoughForce) {
            NXLogger.d(TAG, "open cube all by CubeEnablePoint");
            cubeCheckResult.enabled = true;
            return cubeCheckResult;
        }

        JSONObject launchParams = JSONUtils.getJSONObject(appInfo.extend_info_jo, "launchParams", null);
        // Only a case-insensitive YES enables Cube. With any other value, including the default
        // NO, none of the degrade checks run, so the result is disabled with no degrade reason.
        boolean needCubeFromApp = "YES".equalsIgnoreCase(JSONUtils.getString(launchParams, "enableCube", "NO"));

        if (needCubeFromApp) {
            if (NXResourceUtils.isDebug()) {
                // Applies to debug builds only. The stored dev setting "1" forces Cube on and "2"
                // forces it off, both with no degrade reason. Any other value, such as the default
                // "0", falls through to the normal checks.
                String value = NXResourceSharedPref.getStringFromDefault("nebula_cube_dev_mode_setting", "0");
                if ("1".equals(value)) {
                    NXLogger.d(TAG, "open cube all by devconfig");
                    cubeCheckResult.enabled = true;
                    return cubeCheckResult;
                } else if ("2".equals(value)) {
                    NXLogger.d(TAG, "disable cube all by devconfig");
                    cubeCheckResult.enabled = false;
                    return cubeCheckResult;
                }
            }

            // The extension veto is checked before remote config, so it reports code 3 even when
            // the config would also disable the app.
            CubeDegradePoint cubeDegradePoint = ExtensionPoint.as(CubeDegradePoint.class).defaultValue(false).node(node).create();
            boolean needDegrade = cubeDegradePoint.needDegrade(appInfo);
            if (needDegrade) {
                cubeCheckResult.hasDegrade = true;
                cubeCheckResult.degradeReason = CubeCheckResult.DEGRADE_BY_EXTENSION;
                cubeCheckResult.enabled = false;
                return cubeCheckResult;
            }

            // A missing config value defaults to none, which disables nothing.
            String cfg = NXProxy.get(NXConfigService.class).getConfig(CFG_NAME, "none");
            if (disableByCfgValue(cfg, appInfo.app_id)) {
                NXLogger.w(TAG, "disable cube by config " + appInfo.app_id);
                cubeCheckResult.hasDegrade = true;
                cubeCheckResult.degradeReason = CubeCheckResult.DEGRADE_BY_CONFIG;
                cubeCheckResult.enabled = false;
                return cubeCheckResult;
            }

            NXResourceAppManager appManager = NXProxy.get(NXResourceAppManager.class);
            // App 68687209 must be found with a non-empty version; otherwise the result degrades
            // with the resource code.
            AppInfo appInfo68687209 = appManager.getAppInfo(new AppInfoQuery("68687209").queryForLegacy());
            String version68687209 = appInfo68687209 == null ? null : appInfo68687209.version;
            if (appInfo68687209 == null || TextUtils.isEmpty(version68687209)) {
                NXLogger.w(TAG, "disable cube by 68687209 not found");
                cubeCheckResult.hasDegrade = true;
                cubeCheckResult.degradeReason = CubeCheckResult.DEGRADE_BY_RESOURCE;
                cubeCheckResult.enabled = false;
                return cubeCheckResult;
            }

            // 最小支持版本降级判断
            if (appInfo.extend_info_jo != null && appInfo68687209.extend_info_jo != null) {
                String minSDK = JSONUtils.getString(JSONUtils.getJSONObject(appInfo.extend_info_jo, "launchParams", null), "cubeRuntimeRequired");
                JSONObject foundation_launchParams = JSONUtils.getJSONObject(appInfo68687209.extend_info_jo, "launchParams", null);
                String check_min = JSONUtils.getString(foundation_launchParams, "cubeRuntimeSupportMin");
                String check_max = JSONUtils.getString(foundation_launchParams, "cubeRuntimeSupportMax");
                
                if (!TextUtils.isEmpty(minSDK) && !TextUtils.isEmpty(check_min) && !TextUtils.isEmpty(check_max)) {
                    // Versions are compared part by part on the dots, as numbers, so "1.10"
                    // sorts after "1.9". A value outside [min, max] inclusive degrades.
                    if (AppInfoUtil.compareVersion(minSDK, check_min)<0 || AppInfoUtil.compareVersion(minSDK, check_max)>0) {
                        NXLogger.w(TAG, "disable cube by minsdk fail " + appInfo.app_id + ", app required = " + minSDK + ", min = " + check_min + ", max = " + check_max);
                        cubeCheckResult.hasDegrade = true;
                        cubeCheckResult.degradeReason = CubeCheckResult.DEGRADE_BY_MINSDK_FAIL;
                        cubeCheckResult.enabled = false;
                        return cubeCheckResult;
                    }
                }
            }

            // 异常版本降级判断
            if (appInfo.local.cubeDegradeVersions.contains(version68687209)) {
                NXLogger.w(TAG, "disable cube by fatal. 68687209 version " + version68687209 + " and appVersion " + appInfo.version);
                cubeCheckResult.hasDegrade = true;
                cubeCheckResult.degradeReason = CubeCheckResult.DEGRADE_BY_FATAL;
                cubeCheckResult.enabled = false;
                return cubeCheckResult;
            }
        }

        // Reached either when the app did not ask for Cube (disabled, no degrade) or when every
        // degrade check passed (enabled).
        cubeCheckResult.enabled = needCubeFromApp;
        return cubeCheckResult;
    }

    /**
     * An empty or null value acts as none, all and none match case-insensitively, and anything
     * else is a comma list of app ids. Example: " a , b" with appId b splits into " a " and " b",
     * trims to b and returns true. App ids compare case-sensitively.
     */
    static boolean disableByCfgValue(String cfgValue, String appId) {
        if (cfgValue == null || cfgValue.length() == 0) {
            cfgValue = "none";
        }
        if ("all".equalsIgnoreCase(cfgValue)) {
            return true;
        }
        if ("none".equalsIgnoreCase(cfgValue)) {
            return false;
        } else {
            String[] appIds = cfgValue.split(",");
            for (String item : appIds) {
                String id = item.trim();
                if (id.equals(appId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs the same enableCube test as checkCube but with no overrides or degrade checks. appInfo
     * must not be null because its extend info is read directly.
     */
    public static boolean isUsingCube(AppInfo appInfo) {
        JSONObject launchParams = JSONUtils.getJSONObject(appInfo.extend_info_jo, "launchParams", null);
        return "YES".equalsIgnoreCase(JSONUtils.getString(launchParams, "enableCube", "NO"));
    }

    /**
     * Logs the reason and records a Cube-to-web degrade error against the node; the reason text is
     * passed through as given, for example a CubeCheckResult degrade code.
     */
    public static void reportCubeDegrade(Node node, String reason) {
        NXLogger.w(TAG, "degrade cube report with reason: " + reason);
        NXProxy.get(EventTracker.class).error(node, TrackId.Error_CubeEngine_DegradeWeb, reason);
    }
}
