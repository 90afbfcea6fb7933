/*
 * Holds public start and stop time pairs for two activity resource entries, each as a plain nested
 * data class.
 */
package com.alipay.mobile.scan.arplatform.config;

/**
 * 活动资源配置
 */
public class ArActivityConfig19 {

    public ArRecFu arRecFu;

    public YearSkin yearSkin;

    public static class ArRecFu {
        public long startTime;
        public long stopTime;
    }

    public static class YearSkin {
        public long startTime;
        public long stopTime;
    }
}
