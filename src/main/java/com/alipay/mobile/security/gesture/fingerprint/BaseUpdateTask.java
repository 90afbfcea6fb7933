package com.alipay.mobile.security.gesture.fingerprint;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.AccountService;

/**
 * Adds the finger the user last authenticated with to the trusted fingers of the user's
 * fingerprint info, and keeps the updated info on the user.
 */
final class BaseUpdateTask implements Runnable {

    final FingerprintServiceImpl owner;

    BaseUpdateTask(FingerprintServiceImpl owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.createUnlocker();
        if (owner.unlocker == null || owner.userInfo == null) {
            return;
        }
        String updated = owner.unlocker.updateFingerprintBase(owner.userInfo.getFingerprintAuthInfo());
        LoggerFactory.getTraceLogger().info("FingerPrintServiceImpl", "updateFingerprintBase done=" + !TextUtils.isEmpty(updated));
        if (!TextUtils.isEmpty(updated)) {
            owner.userInfo.setFingerprintAuthInfo(updated);
            AccountService accountService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(AccountService.class.getName());
            if (accountService != null) {
                accountService.addUserInfo(owner.userInfo);
            }
        }
    }
}
