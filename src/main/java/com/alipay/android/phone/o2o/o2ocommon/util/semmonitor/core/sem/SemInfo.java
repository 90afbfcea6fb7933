/*
 * Holds the semantic tracking data of one view: ids, business code, position, type, optional area
 * and stay-time thresholds, and extra entity fields. getParam4 flattens these into the string map
 * used as log parameters, and equals compares two instances by semId plus that map.
 */
package com.alipay.android.phone.o2o.o2ocommon.util.semmonitor.core.sem;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SemInfo {
    private String semId;
    private String rpcId;
    private String bizCode;
    private String pos;
    private String semType;
    /**
     * -1 marks a value as not set; area and stayTime enter getParam4 only when above zero.
     */
    private double area = -1;
    private long stayTime = -1;
    private Map<String, String> entityInfo;

    /**
     * Two instances are equal when they have the same semId (TextUtils.equals, so two null ids
     * match) and equal getParam4 maps. bizCode is not compared, and area and stayTime count only
     * when positive.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SemInfo) {
            if (this == obj) {
                return true;
            } else {
                SemInfo info = ((SemInfo) obj);
                if (TextUtils.equals(semId, info.semId)) {
                    return getParam4().equals(info.getParam4());
                }
            }
        }
        return false;
    }

    public double getArea() {
        return area;
    }

    public String getBizCode() {
        return bizCode;
    }

    public Map<String, String> getEntityInfo() {
        return entityInfo;
    }

    /**
     * Builds a new map on each call. rid, pos and semType are always present, possibly with null
     * values. An area of 0.5 adds areaThreshold "0.5", and a stayTime of 3000 adds timeThreshold
     * "3000". entityInfo is added last, so its keys overwrite rid, pos or semType on a clash.
     */
    public Map<String, String> getParam4() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("rid", rpcId);
        map.put("pos", pos);
        map.put("semType", semType);
        if (area > 0) {
            map.put("areaThreshold", "" + area);
        }
        if (stayTime > 0) {
            map.put("timeThreshold", "" + stayTime);
        }
        if (entityInfo != null && !entityInfo.isEmpty()) {
            map.putAll(entityInfo);
        }
        return map;
    }

    public String getPos() {
        return pos;
    }

    public String getRpcId() {
        return rpcId;
    }

    public String getSemId() {
        return semId;
    }

    public String getSemType() {
        return semType;
    }

    public long getStayTime() {
        return stayTime;
    }

    public void setArea(double area) {
        this.area = area;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public void setEntityInfo(Map<String, String> entityInfo) {
        this.entityInfo = entityInfo;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public void setRpcId(String rpcId) {
        this.rpcId = rpcId;
    }

    public void setSemId(String semId) {
        this.semId = semId;
    }

    public void setSemType(String semType) {
        this.semType = semType;
    }

    public void setStayTime(long stayTime) {
        this.stayTime = stayTime;
    }

    /**
     * Only semId and semType are printed.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("semId:").append(semId).append(";");
        sb.append("semType:").append(semType);
        return sb.toString();
    }
}
