package com.alipay.android.msp.core.context;

import com.alipay.android.msp.utils.LogUtil;

/**
 * The events of a cashier business's page (11: the page's window left the screen, for a web page
 * or its close); nothing in the program listens to them, so they are only logged.
 */
public class MspNotifier {

    public void notifyEvent(int event) {
        LogUtil.record(1, "MspNotifier:notifyEvent", "event=" + event);
    }
}
