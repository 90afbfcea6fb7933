/*
 * Reacts to login broadcasts. A broadcast with a non-empty userId extra stores it in the service
 * and reloads the cache synchronously; only then is VersionCheckTask queued, so the task sees the
 * reloaded data. A missing or unreadable extra ends the handling with no change.
 */
package com.alipay.android.phone.businesscommon.advertisement.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.android.phone.businesscommon.advertisement.db.AdDBCacheSingleton;
import com.alipay.android.phone.businesscommon.advertisement.executor.AdExecutorService;
import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;
import com.alipay.mobile.common.utils.StringUtils;

class LoginReceiver extends BroadcastReceiver {
    final AdvertisementServiceImpl service;

    LoginReceiver(AdvertisementServiceImpl service) {
        this.service = service;
    }

    static final void handleLoginBroadcast(LoginReceiver _this, Intent intent) {
        LogUtil2.logMessage("onReceive loginBroadcast");
        String userId = null;
        try {
            // Any exception while reading the extra leaves userId null, which the check below
            // turns into an early return.
            userId = intent.getStringExtra("userId");
        } catch (Exception e) {
        }
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        _this.service.userId = userId;
        AdDBCacheSingleton.getInstance().checkSpaceData();
        AdExecutorService.getInstance().submitTask(new VersionCheckTask(_this.service));
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        handleLoginBroadcast(this, intent);
    }

}
