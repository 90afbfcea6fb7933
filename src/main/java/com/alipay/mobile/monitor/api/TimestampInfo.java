package com.alipay.mobile.monitor.api;

/** Times of the process and the device. */
public interface TimestampInfo {

    /** The wall-clock time (ms) at which the current process was started. */
    long getProcessCurrentLaunchNaturalTime();

    /** Whether the device started a short while ago. */
    boolean isDeviceRebootRecently();
}
