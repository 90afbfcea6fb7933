/*
 * Keeps Berserker's saved settings in one private SharedPreferences file, reached through a
 * process-wide singleton that is created on first use. The getters read stored values and fall
 * back to defaults; the foreground status default comes from the current policy's flag bits. A
 * saved version code lets callers mark the installed app version as forbidden and test for that
 * later.
 */
package com.alipay.berserker.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alipay.berserker.log.BerserkerLogger;
import com.alipay.berserker.policy.Policy;
import com.alipay.berserker.policy.PolicyHolder;

public class BerserkerConfig {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile BerserkerConfig instance = null;

    public final SharedPreferences preferences;

    private BerserkerConfig(Context context) {
        preferences = context.getSharedPreferences("berserker_config", Context.MODE_PRIVATE);
    }

    /**
     * Only the context from the first call is used; contexts passed after the instance exists are
     * ignored.
     */
    public static BerserkerConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (BerserkerConfig.class) {
                if (instance == null) {
                    instance = new BerserkerConfig(context);
                }
            }
        }

        return instance;
    }

    final public int getUndoReason() {
        // Returns 0 when no reason has been stored.
        return preferences.getInt("berserker_undo_reason", 0);
    }

    /**
     * A stored value wins. With none stored, the default is 1 if bit 0x02 of the policy flag is
     * set, else 0. For example, a flag of 3 gives 3 & 2 = 2, so the default is 1. A null policy
     * leaves the default at 0.
     */
    final public int getFgStatus() {
        int defValue = 0;
        Policy policy = PolicyHolder.getPolicy();
        if (policy != null) {
            int policyFlag = policy.getAdjPolicyFlag();
            if ((policyFlag & 0x02) != 0) {
                defValue = 1;
            }
        }

        return preferences.getInt("berserker_fg_status", defValue);
    }

    final public boolean isForbiddenVersion(Context context) {
        boolean forbiddenVersion = false;
        // -1 means no version code was ever saved, so the package lookup is skipped and the result
        // stays false.
        int forbiddenVersionCode = preferences.getInt("berserker_forbidden_version_code", -1);
        if (forbiddenVersionCode >= 0) {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                try {
                    PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                    int currentVersionCode = packageInfo.versionCode;
                    if (currentVersionCode == forbiddenVersionCode) {
                        forbiddenVersion = true;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    BerserkerLogger.getInstance().w("Berserker", e);
                }
            } else {
                //ignore
            }
        }

        return forbiddenVersion;
    }

    /**
     * Stores the running app's version code, so isForbiddenVersion returns true until the
     * installed code changes. Returns the result of commit, or false if the package lookup fails.
     * Returns true when no PackageManager is available, even though nothing is written.
     */
    final public boolean saveForbiddenVersion(Context context) {
        boolean success = false;
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            try {
                PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                int currentVersionCode = packageInfo.versionCode;
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("berserker_forbidden_version_code", currentVersionCode);
                success = editor.commit();
            } catch (PackageManager.NameNotFoundException e) {
                BerserkerLogger.getInstance().w("Berserker", e);
            }
        } else {
            //ignore
            success = true;
        }

        return success;
    }
}
