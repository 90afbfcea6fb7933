/*
 * Receives pushed configuration updates for the five keys it returns and stores each value in the
 * matching MSSdkConfigTool section. After an update to the main or APK section, each protection
 * feature that the new config turns off is also switched off through MSSdkManager.setProtectState,
 * using the context of the task's manager. InitTask creates one instance after a successful
 * start-up and registers it with the config service.
 */
package com.ali.money.shield.mssdk.init;

import com.ali.money.shield.mssdk.common.util.LogUtil;
import com.ali.money.shield.mssdk.util.MSSdkConfigTool;
import com.alipay.mobile.base.config.ConfigService;

import java.util.ArrayList;
import java.util.List;

class ConfigSyncListener implements ConfigService.SyncReceiverListener {

    /**
     * Gives access to the manager's context, which is needed when features are switched off.
     */
    final InitTask task;
    @Override
    public List<String> getKeys() {
        List<String> keyList = new ArrayList<String>();
        keyList.add(MSSdkConfigTool.KEY_MSSDK);
        keyList.add(MSSdkConfigTool.KEY_APK);
        keyList.add(MSSdkConfigTool.KEY_SMS);
        keyList.add(MSSdkConfigTool.KEY_TEL);
        keyList.add(MSSdkConfigTool.KEY_URL);
        return keyList;
    }
    @Override
    public void onSyncReceiver(String key, String value) {

        LogUtil.info("SecurityCheckImpl", "key: " + key
                + ", value: " + value);

        if (MSSdkConfigTool.KEY_MSSDK.equals(key)) {
            // The update comes first so that the check below reads the new value.
            MSSdkConfigTool.mMssdkMain.updateConfig(value);
            // When the main switch goes off, all four stored protection states are turned off; the
            // trailing 0 is the mailtype argument of the four-argument overload.
            if (!MSSdkConfigTool.mMssdkMain.mssdk()) {
                MSSdkManager.setProtectState(task.manager.context, "protectAppInstallListener", false,0);
                MSSdkManager.setProtectState(task.manager.context, "protectAppUninstallListener", false,0);
                MSSdkManager.setProtectState(task.manager.context, "protectAppInstallList", false,0);
                MSSdkManager.setProtectState(task.manager.context, "protectVirusPush", false,0);
            }
        } else if (MSSdkConfigTool.KEY_APK.equals(key)) {
            MSSdkConfigTool.mAPK.updateConfig(value);
            // Each APK sub-switch that is now off turns off only its own protection state; a
            // switch that is on leaves the stored state as it is, so nothing is turned back on
            // here.
            if (!MSSdkConfigTool.mAPK.appInstallOn()) {
                MSSdkManager.setProtectState(task.manager.context, "protectAppInstallListener", false,0);
            }
            if (!MSSdkConfigTool.mAPK.appVirusMessageOn()) {
                MSSdkManager.setProtectState(task.manager.context, "protectVirusPush", false,0);
            }
            if (!MSSdkConfigTool.mAPK.appUnInstallOn()) {
                MSSdkManager.setProtectState(task.manager.context, "protectAppUninstallListener", false,0);
            }
        } else if (MSSdkConfigTool.KEY_SMS.equals(key)) {
            // The other sections only store the new config, with no further action.
            MSSdkConfigTool.mSMS.updateConfig(value);
        } else if (MSSdkConfigTool.KEY_TEL.equals(key)) {
            MSSdkConfigTool.mTEL.updateConfig(value);
        } else if (MSSdkConfigTool.KEY_URL.equals(key)) {
            MSSdkConfigTool.mURL.updateConfig(value);
        }
    }
    ConfigSyncListener(InitTask task) {
        this.task = task;
    }
}
