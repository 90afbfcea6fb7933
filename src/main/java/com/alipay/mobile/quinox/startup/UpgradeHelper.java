package com.alipay.mobile.quinox.startup;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

/**
 * Tells whether this process runs a newly installed or upgraded version: the version that ran
 * last is kept in a preferences file, and the first getInstance of a process compares it with the
 * installed one (and stores the installed one).
 */
public class UpgradeHelper {

    public enum UpgradeEnum {
        /** The same version ran before. */
        NONE,
        /** No version ran before on this device. */
        NEW_INSTALL,
        /** Another version ran before. */
        UPGRADE
    }

    private static final String PREFS = "quinox_upgrade";
    private static final String KEY_LAST_VERSION = "last_product_version";

    private static UpgradeHelper sInstance;

    private final String mProductVersion;
    private final UpgradeEnum mUpgrade;
    private final String mLastProductVersion;

    private UpgradeHelper(Context context) {
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info.versionName != null) {
                version = info.versionName;
            }
        } catch (Exception e) {
            com.alipay.mobile.quinox.utils.TraceLogger.w("UpgradeHelper", e);
        }
        mProductVersion = version;
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        mLastProductVersion = sp.getString(KEY_LAST_VERSION, null);
        if (mLastProductVersion == null) {
            mUpgrade = UpgradeEnum.NEW_INSTALL;
        } else if (mLastProductVersion.equals(version)) {
            mUpgrade = UpgradeEnum.NONE;
        } else {
            mUpgrade = UpgradeEnum.UPGRADE;
        }
        if (!version.equals(mLastProductVersion)) {
            sp.edit().putString(KEY_LAST_VERSION, version).apply();
        }
    }

    public static synchronized UpgradeHelper getInstance(Context context) {
        if (sInstance == null) {
            Context app = context.getApplicationContext();
            sInstance = new UpgradeHelper(app != null ? app : context);
        }
        return sInstance;
    }

    /** The installed version's name. */
    public String getProductVersion() {
        return mProductVersion;
    }

    /** The version that ran before this process (null on a new install). */
    public String getLastProductVersion() {
        return mLastProductVersion;
    }

    public UpgradeEnum getUpgrade() {
        return mUpgrade;
    }
}
