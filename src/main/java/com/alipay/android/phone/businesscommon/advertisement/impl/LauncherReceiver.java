/*
 * Turns launcher and account broadcasts into ad checks and resets on the service's shared state.
 * An onResume status change checks the app named in the "extra" extra, at most once per second.
 * Tab changes, except the first one after start, login or logout, check the app in the "data"
 * extra and run AdHelper.checkLastPopupAd. Logout and account switches clear local announcements,
 * and every exception in the handler is swallowed.
 */
package com.alipay.android.phone.businesscommon.advertisement.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.android.phone.businesscommon.advertisement.db.AdDBCacheSingleton;
import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;

class LauncherReceiver extends BroadcastReceiver {
    final AdvertisementServiceImpl service;

    LauncherReceiver(AdvertisementServiceImpl service) {
        this.service = service;
    }

    static final void handleLauncherBroadcast(LauncherReceiver _this, Intent intent) {
        try {
            // Launcher 状态变化
            if (intent.getAction().equals("com.alipay.mobile.LAUNCHER_STATUS_CHANGED")) {
                // Only resume transitions count; a "data" value ending in "onPause", for example,
                // is ignored.
                String current = intent.getStringExtra("data");
                if (!current.endsWith("onResume")) {
                    return;
                }
                long curTimestamp = System.currentTimeMillis();
                // Example: resumes at 5000 and 5600 ms leave only the first accepted; since the
                // timestamp moves only on accepted resumes, 5000, 5600 and 6100 accept 5000 and
                // 6100.
                if (curTimestamp - _this.service.lastLauncherResumeTime < 1000) {
                    return;
                }

                _this.service.lastLauncherResumeTime = curTimestamp;

                if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("extra"))) {
                    _this.service.checkAndShowAd(intent.getStringExtra("extra"));
                }

            } else if (intent.getAction().equals("com.alipay.mobile.LAUNCHER_TAB_CHANGED")) {
                // compareAndSet lets exactly one tab change consume the flag even if broadcasts
                // race.
                if (_this.service.isFirstTabChanged.compareAndSet(true, false)) {// 应用启动的第一次tab切换不弹广告位
                    LogUtil2.logMessage("mIsFirstTabChanged cancel");
                } else {
                    if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("data"))) {
                        String appId = intent.getStringExtra("data");
                        _this.service.checkAndShowAd(appId);
                        AdHelper.checkLastPopupAd(appId);
                    }
                }
            } else if (intent.getAction().equals("com.alipay.security.logout")) {
                _this.service.isFirstTabChanged.set(true);
                AdDBCacheSingleton.getInstance().resetAllLocalAnnouncement();
            } else if (intent.getAction().equals("com.alipay.security.login")) {
                // An account switch clears local announcements but leaves the flag alone; a plain
                // login re-arms the flag instead.
                boolean switchaccount = intent.getBooleanExtra("switchaccount", false);
                if (switchaccount) {
                    // 切用户的时候，本地运营位删除
                    AdDBCacheSingleton.getInstance().resetAllLocalAnnouncement();
                } else {
                    _this.service.isFirstTabChanged.set(true);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        handleLauncherBroadcast(this, intent);
    }
}
