/*
 * Handles the update-now button of the plain update dialog. It logs the click, asks the update
 * service to update using the response's downloadURL and fullMd5, and passes the response to
 * updateCacheJustForRetry. It then calls reInitUpdateDialog.
 */
package com.alipay.mobile.about.service;

import android.content.DialogInterface;
import android.os.Bundle;

import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.LogUtils;
import com.alipay.mobile.framework.service.ext.about.UpdateServices;
import com.alipay.mobileappcommon.biz.rpc.upgrade.model.ClientUpgradeRes;

class NormalUpdateNowListener implements DialogInterface.OnClickListener {
    final UpdateServices updateServices;
    final ClientUpgradeRes upgradeInfo;
    final CheckNewVersionTask task;

    NormalUpdateNowListener(CheckNewVersionTask checkNewVersionTask, ClientUpgradeRes clientUpgradeRes, UpdateServices updateServices) {
        this.task = checkNewVersionTask;
        this.upgradeInfo = clientUpgradeRes;
        this.updateServices = updateServices;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        Behavor behavor = new Behavor();
        behavor.setRefViewID("remindUpgradeView");
        behavor.addExtParam("newversion", upgradeInfo.upgradeVersion);
        LogUtils.click(behavor, 1, "UC-SECURITY-ABOUT-151224-01", "now",null,null,null,null);
        // The target version goes into the extra bundle under update_version for the update call.
        Bundle extMap = new Bundle();
        extMap.putString("update_version", upgradeInfo.upgradeVersion);
        updateServices.update(this.upgradeInfo.downloadURL, this.upgradeInfo.fullMd5, false, extMap);
        // The full response is stored only after the update request has been made, and before the
        // dialog is re-initialised.
        updateServices.updateCacheJustForRetry(this.upgradeInfo);
        this.updateServices.reInitUpdateDialog();
    }
}
