/*
 * Applies server-pushed rule and resource updates, with `dispatchSyncData` as the entry point
 * choosing the work by a type code. Type 0 passes a rule descriptor to `processRuleUpdate`. Type 1
 * passes a JSON array of per-app-version configs to `processConfigSync`, which forwards the first
 * config matching the installed app version to `processRuleUpdate`. Type 2 updates
 * content-security config and the app list. `processRuleUpdate` compares the stored rule version
 * with the target, downloads the URL keyed by the current version or "full", and checks the
 * trailing 33-byte signature against a salt built from the versions. It then replaces or patches
 * the native resource. Failures are logged or reported and swallowed; nothing is returned to
 * callers.
 */
package com.alipay.edge.incremental;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.commonbiz.monitor.LogAgent;
import com.alipay.apmobilesecuritysdk.secencrypt.bridge.SecEncryptNativeBridge;
import com.alipay.apmobilesecuritysdk.secstore.bridge.SecStoreNativeBridge;
import com.alipay.edge.applist.AppListUpdateHandle;
import com.alipay.edge.contentsecurity.EdgeContentSecurityFactory;
import com.alipay.edge.impl.EdgeNativeBridge;
import com.alipay.edge.utils.Constant;
import com.alipay.edge.utils.EdgeStorageUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.security.mobile.module.commonutils.CommonUtils;
import com.alipay.security.mobile.module.crypto.Base64Util;
import com.alipay.security.mobile.module.deviceinfo.AppInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class EdgeIncrementalUpdate {
    /**
     * `syncValue` is a JSON object with "version" and URLs keyed by source version. Example:
     * stored "v1", target "v2", and a key "v1" present gives a download from that URL with salt
     * "v1_v2" and a patch. Without a "v1" key but with "full", the salt is "v2" and a full replace
     * follows.
     */
    private static void processRuleUpdate(Context context, String syncValue) {
        String salt;
        // A null context is only reported and logged; processing continues, since the context is
        // not used further in this method.
        if (context == null) {
            LogAgent.reportUpdateEvent("syncValueIsBlank", 15002);
            LoggerFactory.getTraceLogger().error("EdgeRiskService", "ctx is null");
        }
        // The current version comes from the secure store. When none is stored, "full" is used,
        // which selects the full-package URL and a full replace.
        String cache = SecStoreNativeBridge.getCache("inner_rule_version");
        if (CommonUtils.isBlank(cache)) {
            cache = "full";
        }
        String targetVersion = null;
        try {
            JSONObject syncObject = new JSONObject(syncValue);
            if (syncObject.has("version")) {
                targetVersion = syncObject.getString("version");
            }
            if (CommonUtils.isBlank(targetVersion)) {
                LoggerFactory.getTraceLogger().error("EdgeRiskService", "targetVersion is NULL");
                return;
            }
            LoggerFactory.getTraceLogger().info("EdgeRiskService", "currLuaversion:" + cache + "targetVersion:" + targetVersion);
            // When the stored version already equals the target, nothing is downloaded.
            if (!targetVersion.equals(cache)) {
                // Falls back to the full package when no patch from the current version is
                // offered; if "full" is also missing, the else branch reports 15003.
                if (!syncObject.has(cache)) {
                    cache = "full";
                }
                if (syncObject.has(cache)) {
                    String url = syncObject.getString(cache);
                    if ("full".equals(cache)) {
                        salt = targetVersion;
                    } else {
                        salt = cache + "_" + targetVersion;
                    }
                    LoggerFactory.getTraceLogger().info("EdgeRiskService", "url is " + url);
                    if (CommonUtils.isBlank(url) || CommonUtils.isBlank(targetVersion) || CommonUtils.isBlank(salt)) {
                        LoggerFactory.getTraceLogger().error("EdgeRiskService", "url is ".concat(String.valueOf(url)));
                        LoggerFactory.getTraceLogger().error("EdgeRiskService", "targetVerion is ".concat(String.valueOf(targetVersion)));
                        LoggerFactory.getTraceLogger().error("EdgeRiskService", "salt is ".concat(String.valueOf(salt)));
                    } else {
                        if (targetVersion == null) {
                            LoggerFactory.getTraceLogger().error("EdgeRiskService", "targetVersion is null");
                        }
                        try {
                            byte[] edgeData = EdgeStorageUtils.downloadData(url);
                            if (edgeData == null) {
                                LoggerFactory.getTraceLogger().error("EdgeRiskService", "edgeData is null");
                            } else {
                                // A short download is only logged. Below 33 bytes the next
                                // allocation gets a negative size and throws, which the inner
                                // catch logs, so no update happens.
                                if (edgeData.length < 10) {
                                    LoggerFactory.getTraceLogger().error("EdgeRiskService", "edgeData.length is less 10");
                                }
                                // The download is laid out as the resource bytes followed by a
                                // 33-byte signature in its last bytes.
                                byte[] resource = new byte[edgeData.length - 33];
                                byte[] signature = new byte[33];
                                // The salt is encoded with the platform default charset before
                                // verification.
                                byte[] bytes = salt.getBytes();
                                System.arraycopy(edgeData, 0, resource, 0, resource.length);
                                System.arraycopy(edgeData, resource.length, signature, 0, 33);
                                // A failed signature check skips both update paths and falls
                                // through to the "signResult err" log.
                                if (SecEncryptNativeBridge.checkSignSaltByte(resource, signature, bytes)) {
                                    LoggerFactory.getTraceLogger().info("EdgeRiskService", "signResult ok");
                                    if ("full".equals(cache)) {
                                        LoggerFactory.getTraceLogger().info("EdgeRiskService", "全量更新");
                                        // A full replace hands the native side only the resource
                                        // bytes, with the signature stripped.
                                        EdgeNativeBridge.updateResource(resource, Constant.RESOURCE_ID, Constant.RESOURCE_OPTION);
                                        LogAgent.reportUpdateEvent("updateResource", 0);
                                        LoggerFactory.getTraceLogger().info("EdgeRiskService", "全量更新 完成");
                                    } else {
                                        LoggerFactory.getTraceLogger().info("EdgeRiskService", "增量更新");
                                        JSONObject patchObject = new JSONObject();
                                        patchObject.put("salt", salt);
                                        // A patch sends the whole download, signature included, as
                                        // Base64 in a JSON object together with the salt; a
                                        // nonzero return code is reported as a failure.
                                        patchObject.put("data", Base64Util.encode(edgeData));
                                        int patchResource = EdgeNativeBridge.patchResource(patchObject.toString().getBytes(), Constant.RESOURCE_ID);
                                        if (patchResource == 0) {
                                            LoggerFactory.getTraceLogger().info("EdgeRiskService", "patchResource succ");
                                            LogAgent.reportUpdateEvent("patchResourceOk", patchResource);
                                        } else {
                                            LoggerFactory.getTraceLogger().error("EdgeRiskService", "patchResource failed rc ".concat(String.valueOf(patchResource)));
                                            LogAgent.reportUpdateEvent("patchResourceFailed", patchResource);
                                        }
                                        LoggerFactory.getTraceLogger().info("EdgeRiskService", "增量更新 完成");
                                    }
                                    // Re-reads the stored version only for the log; this method
                                    // never writes "inner_rule_version" itself.
                                    LoggerFactory.getTraceLogger().info("EdgeRiskService", "currLuaVersion:" + SecStoreNativeBridge.getCache("inner_rule_version"));
                                    return;
                                }
                                LoggerFactory.getTraceLogger().error("EdgeRiskService", "signResult err");
                            }
                        } catch (Throwable th) {
                            LoggerFactory.getTraceLogger().error("EdgeRiskService", th.getMessage());
                        }
                    }
                } else {
                    LoggerFactory.getTraceLogger().error("EdgeRiskService", "syncValue not has ".concat(String.valueOf(cache)));
                    LogAgent.reportUpdateEvent("syncValueNotHascurrLuaVersion", 15003);
                }
            } else {
                LoggerFactory.getTraceLogger().info("EdgeRiskService", "currLuaVersion " + cache + " is equal targetVersion");
            }
        } catch (Throwable th) {
            LoggerFactory.getTraceLogger().error("EdgeRiskService", th.getMessage());
        }
    }

    /**
     * A blank value is reported and logged but still dispatched. Type 0 then fails JSON parsing
     * inside `processRuleUpdate`, and type 1 returns early. Unknown type codes are ignored, and
     * the outer catch swallows anything else.
     */
    public static void dispatchSyncData(Context context, String str, int i) {
        try {
            if (CommonUtils.isBlank(str)) {
                LogAgent.reportUpdateEvent("syncValueIsBlank", 15001);
                LoggerFactory.getTraceLogger().error("EdgeRiskService", "syncValue is " + str);
            }
            LoggerFactory.getTraceLogger().info("EdgeRiskService", "syncValue " + str + " type " + i);
            switch (i) {
                case 0:
                    processRuleUpdate(context, str);
                    return;
                case 1:
                    processConfigSync(context, str);
                    return;
                case 2:
                    // Resource sync needs both a non-blank payload and a context, because the
                    // app-list update uses the context.
                    if (CommonUtils.isBlank(str)) {
                        LoggerFactory.getTraceLogger().error("EdgeRiskService", "on resource sync error: resource data is empty");
                        return;
                    } else if (context == null) {
                        LoggerFactory.getTraceLogger().error("EdgeRiskService", "on resource sync error: null ctx");
                        return;
                    } else {
                        try {
                            JSONObject resourceObject = new JSONObject(str);
                            // "infosec" and "tscenter" are optional and handled independently,
                            // with each nonzero result reported under its own key. A JSON error in
                            // the first stops the second from running.
                            if (resourceObject.has("infosec")) {
                                JSONObject infosec = resourceObject.getJSONObject("infosec");
                                int result = EdgeContentSecurityFactory.getInstance().updateConfig(infosec);
                                if (result != 0) {
                                    LogAgent.reportSyncError("infosec", result);
                                }
                            }
                            if (resourceObject.has("tscenter")) {
                                int result = AppListUpdateHandle.updateAppList(context, resourceObject.getString("tscenter"));
                                if (result != 0) {
                                    LogAgent.reportSyncError("tscenter", result);
                                }
                            }
                            return;
                        } catch (Exception e) {
                            LoggerFactory.getTraceLogger().error("EdgeRiskService", "on resource sync exception: " + e.getMessage());
                            return;
                        }
                    }
                default:
                    return;
            }
        } catch (Throwable unused) {
        }
    }

    /**
     * Expects an array of objects of the form {config,
     * app:{android:{"com.eg.android.AlipayGphone":[versions]}}}. The installed version is compared
     * by exact string match. Example: items A listing ["10.0"] and B listing ["10.1"], with the
     * app at "10.1", sends B's config to `processRuleUpdate`, and processing stops at the first
     * match.
     */
    private static void processConfigSync(Context context, String str) {
        if (CommonUtils.isBlank(str)) {
            LoggerFactory.getTraceLogger().error("EdgeRiskService", "syncValue is null");
            return;
        }
        try {
            JSONArray configArray = new JSONArray(str);
            for (int i = 0; i < configArray.length(); i++) {
                try {
                    // Each item is parsed in its own try, so a malformed item is skipped and the
                    // next one is still checked.
                    JSONObject item = configArray.getJSONObject(i);
                    JSONObject config = item.getJSONObject("config");
                    JSONArray versions = item.getJSONObject("app").getJSONObject("android").getJSONArray("com.eg.android.AlipayGphone");
                    AppInfo.getInstance();
                    String appVersion = AppInfo.getAppVersion(context);
                    LoggerFactory.getTraceLogger().info("EdgeRiskService", "currAppVersion ".concat(String.valueOf(appVersion)));
                    for (int j = 0; j < versions.length(); j++) {
                        if (versions.getString(j).equals(appVersion)) {
                            LoggerFactory.getTraceLogger().info("EdgeRiskService", appVersion + " is match");
                            processRuleUpdate(context, config.toString());
                            return;
                        }
                    }
                } catch (Throwable unused) {
                }
                // Logged for each item that did not match, including items that failed to parse.
                LoggerFactory.getTraceLogger().info("EdgeRiskService", "not match appName & appVersion @ ".concat(String.valueOf(i)) + " obj");
            }
        } catch (Throwable th) {
            LoggerFactory.getTraceLogger().error("EdgeRiskService", th.getMessage());
        }
    }
}
