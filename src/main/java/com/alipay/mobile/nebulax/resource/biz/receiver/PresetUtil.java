/*
 * Imports the app info and packages that ship preset with the client, at most once per client
 * version. handlePresetData asks needHandlePresetData whether the stored client version differs
 * from the current one, and then records the current version. It then passes the preset AppInfo
 * set to the app manager's saveAppInfoList, flagged as preset. After that it unzips each preset
 * package into its install folder, but only when the app has no installed version. Info is saved
 * before packages because each package is matched to a stored AppInfo by app id and version, and
 * packages without one are skipped. The stored version key in NXResourceSharedPref is the only
 * state kept between runs.
 */
package com.alipay.mobile.nebulax.resource.biz.receiver;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.resource.api.NXResourceAppManager;
import com.alipay.mobile.nebulax.resource.api.NXResourcePresetProxy;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoQuery;
import com.alipay.mobile.nebulax.resource.api.appinfo.UpdateAppParam;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceSharedPref;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;
import com.alipay.mobile.nebulax.resource.api.util.ZipUtils;

import java.io.InputStream;
import java.util.Map;
import java.util.Set;

/**
 * 预置数据处理
 */
public class PresetUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "NebulaXRes:PresetUtil";

    /**
     * SharedPref key holding the client version whose preset data was last handled; it is compared
     * with NXResourceUtils.getClientVersion().
     */
    private static final String KEY_LAST_HANDLE_PRESET_VERSION = "NX_KEY_LAST_HANDLE_PRESET_VERSION";

    /**
     * 处理预置的数据
     */
    public static void handlePresetData() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, "handlePresetData()", new Class[]{}, void.class);
        if (proxyResult.isSupported) {
            return;
        }
        //一次版本只处理一次预置数据
        if (!needHandlePresetData()) {
            NXLogger.d(TAG, "this version already handled preset data!");
            return;
        }
        // The version is recorded before the work starts, so a run that throws part way through is
        // not repeated until the client version changes.
        NXResourceSharedPref.setString(KEY_LAST_HANDLE_PRESET_VERSION, NXResourceUtils.getClientVersion());

        NXLogger.d(TAG, "handle preset data");
        NXResourcePresetProxy presetProxy = NXProxy.get(NXResourcePresetProxy.class);
        NXResourceAppManager appManager = NXProxy.get(NXResourceAppManager.class);
        // With no preset proxy registered nothing is imported, yet the version is already stored.
        if (presetProxy != null) {
            //处理预置的app 信息
            Set<AppInfo> presetAppInfos = presetProxy.getPresetAppInfos();
            if (presetAppInfos != null) {
                handlePresetInfos(appManager, presetAppInfos);
            }
            //处理预置的app 包
            Map<String, NXResourcePresetProxy.PresetPackage> presetPackages = presetProxy.getPresetPackage();
            // Runs after the info import because handlePresetPackage looks up each package's
            // AppInfo from the app manager.
            if (presetPackages != null) {
                handlePresetPackage(appManager, presetPackages);
            }
        }
    }

    private static void handlePresetInfos(NXResourceAppManager appManager, Set<AppInfo> presetAppInfos) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appManager, presetAppInfos}, null, changeQuickRedirect, true, "handlePresetInfos(com.alipay.mobile.nebulax.resource.api.NXResourceAppManager,java.util.Set)", new Class[]{NXResourceAppManager.class, Set.class}, void.class);
        if (proxyResult.isSupported) {
            return;
        }
        // Repeats the caller's null check so the method does not depend on it.
        if (presetAppInfos == null) {
            return;
        }
        long start = System.currentTimeMillis();
        // setFromPreset(true) marks the save as preset data; the whole set goes in one call, and
        // only its duration is logged.
        appManager.saveAppInfoList(presetAppInfos,
                UpdateAppParam.newBuilder()
                        .setFromPreset(true)
                        .build()
        );
        NXLogger.d(TAG, "handlePresetInfos cost " + (System.currentTimeMillis() - start));
    }

    private static void handlePresetPackage(NXResourceAppManager appManager, Map<String, NXResourcePresetProxy.PresetPackage> presetPackages) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appManager, presetPackages}, null, changeQuickRedirect, true, "handlePresetPackage(com.alipay.mobile.nebulax.resource.api.NXResourceAppManager,java.util.Map)", new Class[]{NXResourceAppManager.class, Map.class}, void.class);
        if (proxyResult.isSupported) {
            return;
        }
        // Map keys are not used; the app id and version come from each PresetPackage.
        for (NXResourcePresetProxy.PresetPackage presetPackage : presetPackages.values()) {
            String appId = presetPackage.getAppId();
            String version = presetPackage.getVersion();
            // Looks up the exact preset version, so a package whose AppInfo was not saved under
            // that version is skipped.
            AppInfo appInfo = appManager.getAppInfo(new AppInfoQuery(appId).version(version));
            if (appInfo == null) {
                NXLogger.d(TAG, "not found preset app info: " + appId + " " + version);
                continue;
            }
            NXLogger.d(TAG, "process preset package: " + appId + " " + version);
            //先检查一下是否已经安装
            String installedVersion = appManager.findInstalledAppVersion(appId);
            // Any installed version, older or newer than the preset, skips the unzip; only an
            // empty result leads to unzipping.
            if (TextUtils.isEmpty(installedVersion)) {
                //未安装，直接解压
                String installedPath = InternalUtils.getInstalledPath(appInfo);
                InputStream inputStream = presetPackage.getInputStream();
                // A null stream skips this package with no log beyond the earlier "process preset
                // package" line.
                if (inputStream != null) {
                    boolean result = ZipUtils.unZip(inputStream, installedPath);
                    NXLogger.d(TAG, "unzip preset " + appId + " stream to " + installedPath + ", result: " + result);
                    //更新installed_app
                    if (result) {
                        // The app is recorded as installed only after a successful unzip; a failed
                        // unzip leaves no install record.
                        appManager.installApp(presetPackage.getAppId(), presetPackage.getVersion(), null);
                    }
                }
            } else {
                NXLogger.d(TAG, "not unzip preset because already installed");
            }

        }
    }

    private static boolean needHandlePresetData() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, "needHandlePresetData()", new Class[]{}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Returns true on the first run and whenever the stored version differs. Example: stored
        // "10.1.0" with current "10.1.2" gives true; both "10.1.2" gives false.
        boolean result = true;
        String lastHandleVersion = NXResourceSharedPref.getString(KEY_LAST_HANDLE_PRESET_VERSION, null);
        String currentClientVersion = NXResourceUtils.getClientVersion();
        // An empty stored value counts as a first run; the current version is written here and
        // written again by handlePresetData.
        if (TextUtils.isEmpty(lastHandleVersion)) {
            //首次处理，更新版本
            NXResourceSharedPref.setString(KEY_LAST_HANDLE_PRESET_VERSION, currentClientVersion);
        } else {
            if (TextUtils.equals(lastHandleVersion, currentClientVersion)) {
                //同一个程序版本内，不需要再处理
                result = false;
            }
        }
        return result;
    }
}
