package com.alipay.mobile.common.logging.api.monitor;

/**
 * The monitor points that exceptions are filed under.
 */
public enum ExceptionID {
    MONITORPOINT_CLIENTSERR("clientserr"),
    MONITORPOINT_IGNORE_CRASH("ignorecrash"),
    MONITORPOINT_CRASH("crash");

    private final String des;

    ExceptionID(String des) {
        this.des = des;
    }

    public String getDes() {
        return des;
    }
}
