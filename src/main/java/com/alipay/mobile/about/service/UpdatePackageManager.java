package com.alipay.mobile.about.service;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;

/**
 * The downloaded upgrade packages: one file a version ("alipay_VERSION.apk") in the app's download
 * folder; packages of versions not newer than the installed one are removed.
 */
public class UpdatePackageManager {
    private static final String TAG = "UPDATE";
    private static final String PREFIX = "alipay_";
    private static final String SUFFIX = ".apk";
    private static UpdatePackageManager instance;

    private UpdatePackageManager() {
    }

    public static synchronized UpdatePackageManager getInstance() {
        if (instance == null) {
            instance = new UpdatePackageManager();
        }
        return instance;
    }

    private File packageDir() {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The package's file name of the version, "" without a version. */
    public String getUpgradeApkFileName(String version) {
        return TextUtils.isEmpty(version) ? "" : PREFIX + version + SUFFIX;
    }

    public String getUpgradeApkFilePath(String version) {
        return new File(packageDir(), getUpgradeApkFileName(version)).getAbsolutePath();
    }

    public boolean deletePackageFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        boolean deleted = file.isFile() && file.delete();
        LoggerFactory.getTraceLogger().info(TAG, "deletePackageFile " + filePath + " deleted=" + deleted);
        return deleted;
    }

    /** Removes the packages of versions not newer than the installed version. */
    public void manageUpgradeApkFile() {
        String current = AppInfo.getInstance().getProductVersion();
        File[] files = packageDir().listFiles();
        if (files == null || TextUtils.isEmpty(current)) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (!name.startsWith(PREFIX) || !name.endsWith(SUFFIX)) {
                continue;
            }
            String version = name.substring(PREFIX.length(), name.length() - SUFFIX.length());
            if (compareVersion(version, current) <= 0) {
                deletePackageFile(file.getAbsolutePath());
            }
        }
    }

    /** Compares dotted versions part by part as numbers ("10.1.2" > "9.9"). */
    static int compareVersion(String v1, String v2) {
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? parse(a[i]) : 0;
            long y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static long parse(String part) {
        try {
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
