package com.alipay.mobile.framework.app.monitor;

/**
 * The switch of the monitor of apps that stop responding (ONR), set at start from the config.
 */
public final class ONRMonitor {

    private static volatile boolean sEnable = true;

    private ONRMonitor() {
    }

    public static void setEnable(boolean enable) {
        sEnable = enable;
    }

    public static boolean isEnable() {
        return sEnable;
    }
}
