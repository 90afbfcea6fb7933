/*
 * Applies an incremental update package to an app instead of a full download. tryPatchInstall
 * checks that the app info carries patch data and that a patch proxy is registered, marks the
 * appId as busy, and passes the downloaded package and the install path of patched_version to
 * patchH5File. patchH5File unzips the package into a temporary per-app directory, reads the old
 * and new MD5 values from md5.json, and has the patch proxy build the installed directory. On
 * failure the records for this version are cleared, and a full download starts when
 * AppInfoUtil.needDownloadApp asks for one.
 */
package com.alipay.mobile.nebulax.resource.biz.appinfo;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.IOUtils;
import com.alipay.mobile.nebulax.common.utils.JSONUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.resource.api.NXResourceAppManager;
import com.alipay.mobile.nebulax.resource.api.NXResourcePatchProxy;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoUtil;
import com.alipay.mobile.nebulax.resource.api.download.PackageDownloadRequest;
import com.alipay.mobile.nebulax.resource.api.util.FileUtils;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;
import com.alipay.mobile.nebulax.resource.api.util.ZipUtils;
import com.alipay.mobile.nebulax.resource.biz.receiver.InternalUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * 补丁逻辑处理类
 */
public class AppPatcher {

    private static final String TAG = "NebulaXRes:AppPatcher";

    private final NXResourceAppManager appManager;

    /** 记录正在打补丁的appId，防止重复打补丁 */
    private final Set<String> patchingApps = new HashSet<>();

    AppPatcher(NXResourceAppManager appManager) {
        this.appManager = appManager;
    }

    /** 补丁开关是否打开 */
    static boolean enablePatch() {
        // Only the exact value "NO" disables patching; a missing value or any other text,
        // including lowercase "no", leaves it enabled.
        String enablePatch = NXResourceUtils.getConfigWithProcessCache("h5_resourcePatchConfig");
        return !"NO".equals(enablePatch);
    }

    /** 解压补丁包并调用补丁代理合成新的安装目录 */
    private boolean patchH5File(AppInfo appInfo, String patchedFilePath, String oldApkFilePath) {
        // These early returns happen before the temporary directory exists, so there is nothing to
        // clean up.
        if (TextUtils.isEmpty(patchedFilePath) || TextUtils.isEmpty(oldApkFilePath)) {
            return false;
        }

        File patchedFile = new File(patchedFilePath);
        if (!patchedFile.exists()) {
            return false;
        }

        boolean patcherResult = false;
        String patchDirPath = null;
        String patchMD5Path = null;

        // Temporary extraction directory such as <downloadDir>/<appId>_patch/; the finally block
        // deletes it on every exit from the try, including the early returns.
        String patchParentPath = PackageDownloadRequest.getDefaultDownloadDir(NXResourceUtils.getAppContext())
                + File.separator + appInfo.app_id + "_patch" + File.separator;
        try {
            if (!ZipUtils.unZip(patchedFilePath, patchParentPath)) {
                NXLogger.e(TAG, "patch unzip " + patchedFilePath + " to " + patchParentPath + " failed!");
                return false;
            }
            // 补丁zip包的解压缩结果中的patch文件夹
            patchDirPath = patchParentPath + "/patch";
            // The package must unpack into a patch folder with an md5.json next to it.
            patchMD5Path = patchParentPath + "/md5.json";
            // step 1: 解析md5文件
            String oldH5VdMD5 = "";
            String patchedH5VdMD5 = "";
            String patchContent = IOUtils.read(patchMD5Path);
            JSONObject patchFileObject = JSONUtils.parseObject(patchContent);
            // If md5.json yields no JSON object or an empty one, both hashes stay empty and the
            // check below rejects the package.
            if (patchFileObject != null && !patchFileObject.isEmpty()) {
                oldH5VdMD5 = JSONUtils.getString(patchFileObject, "old");
                patchedH5VdMD5 = JSONUtils.getString(patchFileObject, "patch");
            }
            NXLogger.d(TAG, "oldMd5 : " + oldH5VdMD5 + ", patchMd5: " + patchedH5VdMD5);
            // step 2: verify md5
            if (TextUtils.isEmpty(oldH5VdMD5) || TextUtils.isEmpty(patchedH5VdMD5)) {
                return false;
            }

            // step 3: call patch lib
            NXResourcePatchProxy patchProxy = NXProxy.get(NXResourcePatchProxy.class);
            if (patchProxy != null) {
                // The proxy gets this app's installed path, the path passed as oldApkFilePath, the
                // unzipped patch folder and both hashes; its boolean return becomes this method's
                // result.
                patcherResult = patchProxy.patchDir(NXResourceUtils.getAppContext(), InternalUtils.getInstalledPath(appInfo),
                        oldApkFilePath, patchDirPath, oldH5VdMD5, patchedH5VdMD5);
            }
            NXLogger.d(TAG, "patcherResult :" + patcherResult + " appId:" + appInfo.app_id + " version:" + appInfo.version);
        } catch (Throwable e) {
            NXLogger.e(TAG, "patch exception!", e);
            return false;
        } finally {
            // try delete patch temp dir
            FileUtils.delete(patchParentPath);
        }
        return patcherResult;
    }

    /**
     * 若当前app有增量包，则进行增量更新；失败时清除记录并按需重新下载全量包
     */
    boolean tryPatchInstall(@NonNull AppInfo updateAppInfo) {
        // Without patch, patched_version or a patch proxy, patching is not attempted and no record
        // is changed.
        if (TextUtils.isEmpty(updateAppInfo.patch)
                || TextUtils.isEmpty(updateAppInfo.patched_version)
                || NXProxy.get(NXResourcePatchProxy.class) == null) {
            return false;
        }
        final String appId = updateAppInfo.app_id;
        NXLogger.d(TAG, "tryPatchInstall : " + appId + ", patched_version=" + updateAppInfo.patched_version);

        // Blocks a second patch for the same appId while one is running; the id is removed in the
        // finally block after success, failure or an exception.
        if (patchingApps.contains(appId)) {
            NXLogger.w(TAG, "patchInstalling!");
            return false;
        }

        patchingApps.add(appId);
        try {
            String pkgPath = InternalUtils.getDownloadFile(updateAppInfo).getAbsolutePath();
            // Install directory of patched_version, passed to patchH5File as its oldApkFilePath.
            String patchedInstallPath = appManager.getInstallPath(appId, updateAppInfo.patched_version);

            boolean patcherResult = patchH5File(updateAppInfo, pkgPath, patchedInstallPath);
            // fail: 删除安装记录, 让下次重新安装
            if (!patcherResult) {
                appManager.deleteInstallStatus(appId, updateAppInfo.version);
                appManager.deleteDownloadPackage(appId, updateAppInfo.version);
                appManager.updateAppInfo(appId, updateAppInfo.version, "patch", "");
                appManager.updateAppInfo(appId, updateAppInfo.version, "patched_version", "");

                if (AppInfoUtil.needDownloadApp(updateAppInfo)) {
                    appManager.downloadApp(appId, updateAppInfo.version, true, null);
                }
                NXLogger.e(TAG, "installApp !patcherResult return false");
                return false;
            }
            // After a successful patch, the downloaded package and the patched_version install
            // directory are deleted.
            FileUtils.delete(pkgPath);
            FileUtils.delete(patchedInstallPath);
            return true;
        } catch (Exception e) {
            NXLogger.e(TAG, "patchInstall exception!", e);
        } finally {
            patchingApps.remove(appId);
        }
        return false;
    }

}
