/*
 * Handles the cancel button of the install dialog: it reports the cancel with the offered version,
 * closes the dialog and calls reInitUpdateDialog, leaving the downloaded package and the caches
 * untouched.
 */
package com.alipay.mobile.about.service;

import android.content.DialogInterface;

import com.alipay.mobile.about.biz.spm.UpgradeReporter;
import com.alipay.mobile.framework.service.ext.about.UpdateServices;
import com.alipay.mobileappcommon.biz.rpc.upgrade.model.ClientUpgradeRes;

class SilentCancelListener implements DialogInterface.OnClickListener {
    final UpdateServices updateServices;
    final ClientUpgradeRes upgradeInfo;
    final CheckNewVersionTask task;

    SilentCancelListener(CheckNewVersionTask checkNewVersionTask, ClientUpgradeRes clientUpgradeRes, UpdateServices updateServices) {
        this.task = checkNewVersionTask;
        this.upgradeInfo = clientUpgradeRes;
        this.updateServices = updateServices;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        UpgradeReporter.report("SILENT-UPGRADE", "AboutSilentUpgrade.cancel", "160201-06", "newversion", upgradeInfo.upgradeVersion);
        // Unlike the install path, this one removes no cache entries and starts no installer.
        dialogInterface.dismiss();
        this.updateServices.reInitUpdateDialog();
    }
}
