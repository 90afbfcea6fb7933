package com.alipay.mobile.about.service;

import android.content.DialogInterface;

import com.alipay.mobile.security.securitycommon.LoggerUtils;
import com.alipay.mobileappcommon.biz.rpc.upgrade.model.ClientUpgradeRes;

/**
 * The buttons of the dialog for a silently downloaded package: "install" hands over to the
 * service's install step, "next time" closes the dialog and keeps the package.
 */
class SilentUpdateDialogListener implements DialogInterface.OnClickListener {

    /** What "install" does. */
    interface SilentInstallListener {
        void clickSilentInstall();
    }

    private final ClientUpgradeRes res;
    private final UpdateServicesImpl updateServices;
    private final SilentInstallListener installListener;

    SilentUpdateDialogListener(ClientUpgradeRes res, UpdateServicesImpl updateServices, SilentInstallListener installListener) {
        this.res = res;
        this.updateServices = updateServices;
        this.installListener = installListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            LoggerUtils.writeUpdateMonitorLog("SILENT-UPGRADE", "HomeSilentUpgrade.install", "160201-02", "newversion", res.upgradeVersion);
            if (installListener != null) {
                installListener.clickSilentInstall();
            }
        } else {
            LoggerUtils.writeUpdateMonitorLog("SILENT-UPGRADE", "HomeSilentUpgrade.cancel", "160201-03", "newversion", res.upgradeVersion);
        }
        updateServices.reInitUpdateDialog();
    }
}
