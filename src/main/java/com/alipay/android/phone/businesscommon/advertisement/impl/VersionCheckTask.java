/*
 * Runs on the executor after each login. It compares the product version with the last one
 * recorded for the current user in the "CDP_VERSION" preferences. On a user's first run or a
 * version change, cached spaces whose extInfo has VERSION_SENSITIVE = "true" get reqRpcTime reset
 * to 0 and are written back, and the version is recorded. A zero reqRpcTime makes isNeedUpdate
 * treat such spaces with TIMER policy as stale, so their next query goes to the network.
 */
package com.alipay.android.phone.businesscommon.advertisement.impl;

import android.text.TextUtils;

import com.alipay.android.phone.businesscommon.advertisement.biz.SpaceUtils;
import com.alipay.android.phone.businesscommon.advertisement.db.AdDBCacheSingleton;
import com.alipay.android.phone.businesscommon.advertisement.db.bean.SpaceInfoTable;
import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;
import com.alipay.android.phone.businesscommon.advertisement.util.UserIdUtil;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.quinox.startup.UpgradeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 更新版本敏感广告
 */
final class VersionCheckTask implements Runnable {
    final AdvertisementServiceImpl service;

    VersionCheckTask(AdvertisementServiceImpl service) {
        this.service = service;
    }

    @Override
    public void run() {
        UpgradeHelper helper = UpgradeHelper.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext());
        APSharedPreferences sp = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), "CDP_VERSION");
        String uid = UserIdUtil.getCurrentUserId();
        String version = helper.getProductVersion();

        // A missing helper, preferences, user id or version aborts without recording anything, so
        // the check runs again on the next login.
        if (helper == null || sp == null || TextUtils.isEmpty(uid) || TextUtils.isEmpty(version)) {
            LogUtil2.logWarning("checkVersionSensitive upgradeHelper == null || sp == null || uid == null");
            return;
        }

        // The key is per user; for example uid "u1" gives "CDP_VERSIONu1".
        String cdpVersion = "CDP_VERSION" + uid;
        String oldVersion = sp.getString(cdpVersion, null);
        LogUtil2.logMessage("checkVersionSensitive curVersion:" + version + " lastVersion:" + oldVersion + " uid:" + uid);
        // Example: a stored version A with current version B runs the check, while equal values do
        // nothing.
        if (TextUtils.isEmpty(oldVersion) || !TextUtils.equals(version, oldVersion)) {// 版本改变，第一次启动
            LogUtil2.logMessage("checkVersionSensitive start version check");

            List<SpaceInfoTable> list = AdDBCacheSingleton.getInstance().getSpaceInfoList();
            // An empty cache is reloaded once and read again.
            if (list == null || list.isEmpty()) {
                AdDBCacheSingleton.getInstance().checkSpaceData();
                list = AdDBCacheSingleton.getInstance().getSpaceInfoList();
            }
            List<SpaceInfo> spaceInfoList = new ArrayList<SpaceInfo>();
            if (list != null) {
                for (SpaceInfoTable table : list) {
                    // A cheap substring test on the raw extInfo text comes first, then the exact
                    // parsed value; text containing VERSION_SENSITIVE with value "false" passes
                    // the first test but is skipped by the second.
                    if (table == null || TextUtils.isEmpty(table.extInfo) || !table.extInfo.contains("VERSION_SENSITIVE")) {
                        continue;
                    }

                    SpaceInfo spaceInfo = SpaceUtils.toSpaceInfo(table);
                    if (spaceInfo.extInfo == null || !TextUtils.equals("true", spaceInfo.extInfo.get("VERSION_SENSITIVE"))) {
                        continue;
                    }
                    spaceInfo.reqRpcTime = 0;
                    LogUtil2.logMessage("checkVersionSensitive set reqRpcTime == 0," + spaceInfo.spaceCode);
                    spaceInfoList.add(spaceInfo);
                }
            }

            if (!spaceInfoList.isEmpty()) {
                // Only the spaces changed above are written back.
                AdDBCacheSingleton.getInstance().insertSpaceInfoList(spaceInfoList);
            }

            // 更新版本号
            sp.putString(cdpVersion, version);
            // The version is recorded even when no sensitive space was found, so the scan does not
            // repeat until the version changes again.
            sp.commit();
            LogUtil2.logMessage("checkVersionSensitive finish version check," + spaceInfoList);
        }
    }
}
