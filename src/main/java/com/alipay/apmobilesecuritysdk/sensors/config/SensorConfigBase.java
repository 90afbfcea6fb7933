package com.alipay.apmobilesecuritysdk.sensors.config;

/**
 * Settings of one sensor collection run: how long (milliseconds) the engine listens.
 */
public class SensorConfigBase {
    private final long collectDuration;

    public SensorConfigBase(long collectDuration) {
        this.collectDuration = collectDuration;
    }

    public long getCollectDuration() {
        return collectDuration;
    }

    @Override
    public String toString() {
        return "SensorConfigBase{collectDuration=" + collectDuration + "}";
    }
}
