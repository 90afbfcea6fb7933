/*
 * Derives where an app's downloaded package file and its installed folder live on disk, and checks
 * whether either one is present. Both locations share one key from getAppMD5: the MD5 of the
 * package URL when that URL is non-empty, otherwise the app version. Because of that shared key,
 * the download file and the install folder change together. The download file sits directly in the
 * default download directory as "<app_id>-<key>", while the install folder nests as <install
 * root>/<app_id>/<key>. Every method first calls PatchProxy.proxy and, when the result is
 * supported, returns that result instead of running its own body.
 */
package com.alipay.mobile.nebulax.resource.biz.receiver;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoKey;
import com.alipay.mobile.nebulax.resource.api.download.PackageDownloadRequest;
import com.alipay.mobile.nebulax.resource.api.util.FileUtils;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;

import java.io.File;

/**
 * Internal utils
 */
public class InternalUtils {

    /**
     * Passed into each PatchProxy.proxy call in this class; this class only reads it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read by getInstallRootPath; while it is null, that method builds the default root under the
     * app's files directory.
     */
    private static String installRootPath = null;

    /**
     * MD5 of the package URL if there is one, otherwise the app version.
     */
    private static String getAppMD5(AppInfo appInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appInfo}, null, changeQuickRedirect, true, "getAppMD5(com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo)", new Class[]{AppInfo.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // A null or empty URL falls back to the version, so an app with no URL and version "1.0.2"
        // gets the key "1.0.2".
        String packageUrl = appInfo.getString(AppInfoKey.PACKAGE_URL);
        if (!TextUtils.isEmpty(packageUrl)) {
            return FileUtils.getMD5(packageUrl);
        } else {
            return appInfo.version;
        }
    }

    /**
     * Get downloaded package file
     */
    public static File getDownloadFile(@NonNull AppInfo appInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appInfo}, null, changeQuickRedirect, true, "getDownloadFile(com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo)", new Class[]{AppInfo.class}, File.class);
        if (proxyResult.isSupported) {
            return (File) proxyResult.result;
        }

        String folder = PackageDownloadRequest.getDefaultDownloadDir(NXResourceUtils.getAppContext());
        // Example: app_id "2018" with no package URL and version "1.0.0" gives the file
        // "2018-1.0.0" inside the download folder.
        String fileName = appInfo.app_id + "-" + getAppMD5(appInfo);
        return new File(folder, fileName);
    }

    /**
     * get install root path
     */
    static String getInstallRootPath() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, "getInstallRootPath()", new Class[]{}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        // The default is rebuilt on each call rather than stored in the field, giving
        // <filesDir>/nebulaInstallApps.
        if (null == installRootPath) {
           return NXResourceUtils.getAppContext().getFilesDir().getAbsolutePath() + File.separator + "nebulaInstallApps";
        }
        return installRootPath;
    }

    public static String getInstalledPath(AppInfo appInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appInfo}, null, changeQuickRedirect, true, "getInstalledPath(com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo)", new Class[]{AppInfo.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        // There is no null check here, so callers must pass a non-null appInfo; installPathExist
        // guards against null before calling.
        File appInstallFolder = new File(getInstallRootPath(), appInfo.app_id);
        File installedFolder = new File(appInstallFolder, getAppMD5(appInfo));
        return installedFolder.getAbsolutePath();
    }

    public static boolean installPathExist(AppInfo appInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appInfo}, null, changeQuickRedirect, true, "installPathExist(com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo)", new Class[]{AppInfo.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        // Null input counts as not installed and never reaches getInstalledPath, which would
        // dereference it.
        if (null == appInfo) {
            return false;
        }
        String appInstallPath = getInstalledPath(appInfo);
        return installPathValid(appInstallPath);
    }

    public static boolean installPathValid(String appInstallPath) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appInstallPath}, null, changeQuickRedirect, true, "installPathValid(java.lang.String)", new Class[]{String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        if (TextUtils.isEmpty(appInstallPath)) {
            return false;
        }
        //valid: dir exists and is not empty; with fewer than 4 entries one name must contain "tar"
        File installPath = new File(appInstallPath);
        if (installPath.isDirectory() && installPath.exists()) {
            File[] files = installPath.listFiles();
            // listFiles returns null on an I/O error, and an empty folder has no entries; both
            // cases yield false.
            if (null != files && files.length > 0) {
                // Example: entries ["app.tar", "sig"] pass and ["index.html", "a.js"] fail, while
                // any 4 or more entries pass without checking names.
                if (files.length < 4) {
                    boolean hasPkg = false;
                    for (File file : files) {
                        // This is a substring test, so a name such as "start.js" also counts.
                        if (file.getName().contains("tar")) {
                            hasPkg = true;
                        }
                    }
                    return hasPkg;
                } else {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public static boolean isDownloaded(AppInfo appInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appInfo}, null, changeQuickRedirect, true, "isDownloaded(com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo)", new Class[]{AppInfo.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Only checks that the file exists, not its size or content; a null appInfo yields false
        // before getDownloadFile is reached.
        return null != appInfo ? getDownloadFile(appInfo).exists() : false;
    }


}
