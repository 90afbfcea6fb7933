package com.alipay.mobile.about.service;

import android.content.DialogInterface;
import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.security.securitycommon.LoggerUtils;
import com.alipay.mobile.security.securitycommon.UserBehaviorIdEnum;
import com.alipay.mobile.security.util.AuthUtil;
import com.alipay.mobileappcommon.biz.rpc.upgrade.model.ClientUpgradeRes;

/**
 * The buttons of the update service's normal and forced upgrade dialogs (and of its retry dialog):
 * "update now" downloads the package, "next time" puts the upgrade off.
 */
class UpdateDialogListener implements DialogInterface.OnClickListener {
    private final ClientUpgradeRes res;
    private final UpdateServicesImpl updateServices;

    UpdateDialogListener(ClientUpgradeRes res, UpdateServicesImpl updateServices) {
        this.res = res;
        this.updateServices = updateServices;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            startDownload();
        } else {
            later();
        }
    }

    /** 203 and 206 are the forced upgrades. */
    private boolean isForced() {
        return res.resultStatus == 203 || res.resultStatus == 206;
    }

    /** Downloads the package (the service checks its MD5 and installs it), keeping the answer for a retry. */
    void startDownload() {
        LoggerUtils.writeUpdateBehaviorLog("AccountSecurity", 1, UserBehaviorIdEnum.CLICKED, "upgrade",
                "MM-0104-1", "now", "remindUpgradeView", "newversion", res.upgradeVersion);
        Bundle extMap = new Bundle();
        extMap.putString("update_version", res.upgradeVersion);
        updateServices.update(res.downloadURL, res.fullMd5, isForced(), extMap);
        updateServices.updateCacheJustForRetry(res);
        updateServices.reInitUpdateDialog();
    }

    /** Puts the upgrade off: a single reminder (202) is not shown again until its valid time is over. */
    void later() {
        LoggerUtils.writeUpdateBehaviorLog("AccountSecurity", 1, UserBehaviorIdEnum.CLICKED, "upgrade",
                "MM-0104-1", "later", "remindUpgradeView", "newversion", res.upgradeVersion);
        if (res.resultStatus == 202) {
            AuthUtil.setLastSingleUpgradeTime(System.currentTimeMillis());
        }
        updateServices.reInitUpdateDialog();
        LoggerFactory.getTraceLogger().debug("UPDATE", "upgrade put off");
    }
}
