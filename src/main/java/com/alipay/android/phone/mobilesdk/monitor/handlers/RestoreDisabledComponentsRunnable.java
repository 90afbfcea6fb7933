/*
 * Runs two startup restorations, each guarded by its own remote switch. The first forces the
 * auth-login content provider enabled. The second re-enables every component recorded in the
 * guarder's disabled-component preferences.
 */
package com.alipay.android.phone.mobilesdk.monitor.handlers;

import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

public final class RestoreDisabledComponentsRunnable implements Runnable {
    final PreinstallGuarder guarder;

    public RestoreDisabledComponentsRunnable(PreinstallGuarder preinstallGuarder) {
        this.guarder = preinstallGuarder;
    }

    @Override
    public final void run() {
        // Any value other than exactly "true", including the empty default, lets this step run.
        // State 1 means enabled.
        if (!"true".equals(TianyanLoggingStatus.getConfigValueByKey("PreinstallGuarder_DoNot_AliAuthLoginContentProvider", ""))) {
            this.guarder.setComponentState("com.alipay.mobile.authlogin.common.provider.AliAuthLoginContentProvider", 1);
        }
        // Independent of the switch above, so either step can be turned off alone.
        if (!"true".equals(TianyanLoggingStatus.getConfigValueByKey("PreinstallGuarder_DoNot_reverseAllDisabledComponent", ""))) {
            PreinstallGuarder.reverseAllDisabledComponent(this.guarder);
        }
    }
}
