package com.alipay.mobile.common.logging.api.monitor;

/**
 * What a power-consumption record is about.
 */
public enum BatteryID {
    LOCATION,
    NORMAL_ALARM,
    SEND_BROADCAST,
    SENSOR,
    WAKE_LOCK,
    WEB_VIEW,
    WIFI_SCAN,
    BLUETOOTH,
    MEDIA_RECORD
}
