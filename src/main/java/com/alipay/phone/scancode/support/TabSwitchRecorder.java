/*
 * Logs a page-open behaviour event for a scan tab switch, naming in param1 the page given at
 * construction.
 */
package com.alipay.phone.scancode.support;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public final class TabSwitchRecorder implements Runnable {
    public static ChangeQuickRedirect changeRedirect;
    final String page;

    TabSwitchRecorder(String page) {
        this.page = page;
    }

    @Override
    public final void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setUserCaseID("scan-tab-switch");
            behavor.setSeedID("scan-config");
            behavor.setAppID("10000007");
            behavor.setParam1(this.page);
            behavor.setBehaviourPro("Scan");
            // Unlike the other recorders here, this one passes openPage rather than event as the
            // first argument of the logger call, and it uses scan-config as its seed.
            LoggerFactory.getBehavorLogger().event("openPage", behavor);
        }
    }
}
