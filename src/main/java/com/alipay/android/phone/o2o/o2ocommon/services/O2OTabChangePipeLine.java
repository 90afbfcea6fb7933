package com.alipay.android.phone.o2o.o2ocommon.services;

import android.os.Bundle;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

/**
 * Leaves the local-services tab for the wallet's home tab, as the home page does when the user is
 * outside the area it serves: the tab launcher app is started with the home tab named.
 */
public class O2OTabChangePipeLine {

    private static final String TAB_LAUNCHER_APP_ID = "20000001";
    private static final String HOME_TAB_ID = "20000002";

    public static void switchAliPayTab(boolean restart) {
        try {
            MicroApplicationContext context = AlipayApplication.getInstance().getMicroApplicationContext();
            Bundle params = new Bundle();
            params.putString("actionType", HOME_TAB_ID);
            context.startApp(null, TAB_LAUNCHER_APP_ID, params);
        } catch (Throwable e) {
            O2OLog.getInstance().error("O2OTabChangePipeLine", e);
        }
    }
}
