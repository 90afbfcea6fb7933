package com.alipay.android.phone.businesscommon.widget.notification;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * Behaviour log of the notification widget: what the user did on it (the action) and for which
 * app.
 */
public class NotificationLogger {

    public static void a(String seedId, String action, String appId) {
        Behavor behavor = new Behavor();
        behavor.setSeedID(seedId);
        behavor.setParam1(action);
        behavor.setParam2(appId);
        LoggerFactory.getBehavorLogger().click(behavor);
    }
}
