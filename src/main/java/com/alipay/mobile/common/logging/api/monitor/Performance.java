package com.alipay.mobile.common.logging.api.monitor;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * One performance record: a sub type, up to three parameters and further parameters, filed
 * under a {@link PerformanceID} through the monitor logger.
 */
public class Performance {

    private String subType;
    private String param1;
    private String param2;
    private String param3;
    private String loggerLevel;
    private final Map<String, String> extPramas = new HashMap<String, String>();

    /** Now, in milliseconds, as the start of a time cost. */
    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /** Milliseconds since a start taken by {@link #currentTime()}. */
    public static long timeCost(long startTime) {
        return System.currentTimeMillis() - startTime;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getParam1() {
        return param1;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public String getParam2() {
        return param2;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public String getParam3() {
        return param3;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }

    public String getLoggerLevel() {
        return loggerLevel;
    }

    public void setLoggerLevel(String loggerLevel) {
        this.loggerLevel = loggerLevel;
    }

    public Map<String, String> getExtPramas() {
        return extPramas;
    }

    public void addExtParam(String key, String value) {
        extPramas.put(key, value);
    }

    public void removeExtParam(String key) {
        extPramas.remove(key);
    }

    @Override
    public String toString() {
        return "Performance{subType=" + subType + ", param1=" + param1 + ", param2=" + param2
                + ", param3=" + param3 + ", extParams=" + extPramas + "}";
    }

    /**
     * Builds a {@link Performance} in one chain and may file it at the end.
     */
    public static class Builder {

        private final Performance performance = new Performance();

        public Builder setSubType(String subType) {
            performance.setSubType(subType);
            return this;
        }

        public Builder setParam1(String param1) {
            performance.setParam1(param1);
            return this;
        }

        public Builder setParam2(String param2) {
            performance.setParam2(param2);
            return this;
        }

        public Builder setParam3(String param3) {
            performance.setParam3(param3);
            return this;
        }

        public Builder setLoggerLevel(String loggerLevel) {
            performance.setLoggerLevel(loggerLevel);
            return this;
        }

        public Builder addExtParam(String key, String value) {
            performance.addExtParam(key, value);
            return this;
        }

        public Performance build() {
            return performance;
        }

        public void performance(PerformanceID id) {
            LoggerFactory.getMonitorLogger().performance(id, performance);
        }
    }
}
