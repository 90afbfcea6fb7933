/*
 * Classifies the device as HIGH, MEDIUM or LOW from the logging context's low-end flag and
 * performance score, and logs the chosen level on every call.
 */
package com.alipay.mobile.rome.syncsdk.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class DevicePerformanceUtils {
    private static final String LOGTAG = "DevicePerformanceUtils";

    public enum DeviceLevelEnum {
        HIGH, MEDIUM, LOW
    }

    public static DeviceLevelEnum getDevicePerformanceLevel() {
        // LOW is the fallback: it stays if the logging context throws before a level is chosen.
        DeviceLevelEnum performanceLevel = DeviceLevelEnum.LOW;
        try {
            boolean isLowDevice = LoggerFactory.getLogContext().isLowEndDevice();

            if (isLowDevice) {
                performanceLevel = DeviceLevelEnum.LOW;
                return performanceLevel;
            }

            int score = LoggerFactory.getLogContext().getDevicePerformanceScore();

            // Score thresholds: 2016 or more gives HIGH, exactly 2015 gives MEDIUM, and anything
            // lower gives LOW, so 2014 ends as LOW.
            if (score >= 2016){
                performanceLevel =  DeviceLevelEnum.HIGH;

            }else if (score >= 2015){
                performanceLevel = DeviceLevelEnum.MEDIUM;

            }else {
                performanceLevel = DeviceLevelEnum.LOW;

            }
        } catch (Exception e) {
            LogUtils.d(LOGTAG, "getDevicePerformanceLevel error : "+e);
        }finally {
            // Also runs on the early low-end return, so each call logs exactly one level.
            LogUtils.d(LOGTAG, "device performance level : "+performanceLevel);
        }

        return performanceLevel;
    }
}
