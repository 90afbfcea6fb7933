package com.alipay.mobile.common.lbs;

import java.util.Map;

/**
 * What a location request asks for: on whose behalf (bizType), how fresh a cached fix may be,
 * whether the address is wanted and to what level, how long to wait.
 */
public class LBSLocationRequest {

    private String bizType;
    private boolean needAddress;
    private boolean needSpeed;
    private long cacheTimeInterval;
    private int reGeoLevel;
    private boolean isHighAccuracy;
    private long timeOut = 30000;
    private boolean onceLocation = true;
    private long callbackInterval;
    private int requestRule;
    private Map<String, Object> extraInfo;

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public boolean isNeedSpeed() {
        return needSpeed;
    }

    public void setNeedSpeed(boolean needSpeed) {
        this.needSpeed = needSpeed;
    }

    public long getCacheTimeInterval() {
        return cacheTimeInterval;
    }

    public void setCacheTimeInterval(long cacheTimeInterval) {
        this.cacheTimeInterval = cacheTimeInterval;
    }

    public int getReGeoLevel() {
        return reGeoLevel;
    }

    public void setReGeoLevel(int reGeoLevel) {
        this.reGeoLevel = reGeoLevel;
    }

    public boolean isHighAccuracy() {
        return isHighAccuracy;
    }

    public void setIsHighAccuracy(boolean isHighAccuracy) {
        this.isHighAccuracy = isHighAccuracy;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    public long getCallbackInterval() {
        return callbackInterval;
    }

    public void setCallbackInterval(long callbackInterval) {
        this.callbackInterval = callbackInterval;
    }

    public int getRequestRule() {
        return requestRule;
    }

    public void setRequestRule(int requestRule) {
        this.requestRule = requestRule;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Map<String, Object> extraInfo) {
        this.extraInfo = extraInfo;
    }
}
