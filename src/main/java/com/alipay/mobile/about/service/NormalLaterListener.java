/*
 * Handles the later button of the plain update dialog: it logs a click event carrying the offered
 * version, closes the dialog and calls reInitUpdateDialog on the update service.
 */
package com.alipay.mobile.about.service;

import android.content.DialogInterface;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.LogUtils;
import com.alipay.mobile.framework.service.ext.about.UpdateServices;
import com.alipay.mobileappcommon.biz.rpc.upgrade.model.ClientUpgradeRes;

class NormalLaterListener implements DialogInterface.OnClickListener {
    final UpdateServices updateServices;
    final ClientUpgradeRes upgradeInfo;
    final CheckNewVersionTask task;

    /**
     * Keeps the response so that the click event can include its upgradeVersion.
     */
    NormalLaterListener(CheckNewVersionTask checkNewVersionTask, ClientUpgradeRes clientUpgradeRes, UpdateServices updateServices) {
        this.task = checkNewVersionTask;
        this.upgradeInfo = clientUpgradeRes;
        this.updateServices = updateServices;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        Behavor behavor = new Behavor();
        behavor.setRefViewID("remindUpgradeView");
        behavor.addExtParam("newversion", upgradeInfo.upgradeVersion);
        LogUtils.click(behavor, 1, "UC-SECURITY-ABOUT-151224-02", "later",null,null,null,null);
        // Dismissal comes before reInitUpdateDialog, and this path starts no download.
        dialogInterface.dismiss();
        this.updateServices.reInitUpdateDialog();
        LoggerFactory.getTraceLogger().debug("CheckNewVersionTaskService", "关于--普通弹框user cancel");
    }
}
