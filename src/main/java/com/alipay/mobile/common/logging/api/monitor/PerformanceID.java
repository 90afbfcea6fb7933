package com.alipay.mobile.common.logging.api.monitor;

/**
 * The monitor points that performance records are filed under.
 */
public enum PerformanceID {
    MONITORPOINT_PERFORMANCE("performance"),
    MONITORPOINT_NETWORK("network"),
    MONITORPOINT_FOOTPRINT("footprint"),
    MONITORPOINT_SDKMONITOR("sdkmonitor"),
    MONITORPOINT_SYNCLINK("synclink"),
    MONITORPOINT_SYNCPROTO("syncproto"),
    MONITORPOINT_WEBAPP("webapp"),
    MONITORPOINT_KEYBIZTRACE("keybiztrace");

    private final String des;

    PerformanceID(String des) {
        this.des = des;
    }

    public String getDes() {
        return des;
    }
}
