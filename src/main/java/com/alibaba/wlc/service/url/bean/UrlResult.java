/*
 * Serializable verdict of a URL check: an id, a ResultCode, a description, a riskType string (its
 * comment points to RiskType), two deprecated string fields and a map of extra values. Info and
 * RiskType supply fixed strings. Extra values are stored as Objects and can be read back raw
 * through getExtraInfoObject or as their toString text through getExtraInfoValue, and both return
 * null when the map was never created.
 */
package com.alibaba.wlc.service.url.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络检测结果
 * 
 */
public class UrlResult implements Serializable {

    public enum ResultCode {
        SAFE, NOT_SAFE, UN_KNOWN, SUSPICIOUS, URL_PASER_ERROR;
    }

    public static class Info {
        public final static String EVILID = "evilId";
        public final static String WHITE_TYPE = "white_type";

        public final static String SOURCE = "source";
        public final static String TARGET = "target";

        // 黑白名单
        public final static String BLACK_LIST = "blacklist";
        public final static String WHITE_LIST = "whitelist";

        /** 信任站点 **/
        public final static String TRUSTED_SITE = "trustedSite";
        public final static String OFFICIAL = "official";
        
    }

    /**
     * 唯一id
     */
    public String id;

    /**
     * 结果码
     */
    public ResultCode result;

    /**
     * 描述字段
     */
    public String desc;

    /**
     * 结果标志
     */
    @Deprecated
    public String resultCode;

    /**
     * 结果标志type
     */
    @Deprecated
    public String flag;

    /**
     * 风险类别，见RiskType定义
     */
    public String riskType;

    /**
     * 扩展信息
     */
    public Map<String, Object> extraInfos;

    public static class RiskType {
        public final static String Phishing = "Phishing";
        public final static String Illegal = "Illegal";
        public final static String Malware = "Malware";
        public final static String Others = "Others";
        public final static String Gambling = "Gambling";
        public final static String Porn = "Porn";
    }

    /**
     * 添加本次请求的扩展字段，空值和空字符串不添加
     */
    public void addExtraInfo(String key, Object value) {
        // A null value is dropped, and so is an empty String: addExtraInfo("k", "") leaves the map
        // untouched, and still null if it was null. A blank " " or any non-String object is
        // stored, and the key itself is not checked.
        if (null != value) {
            if (value instanceof String && ((String) value).length() == 0) {
                return;
            }
            if (null == extraInfos) {
                extraInfos = new HashMap<String, Object>();
            }
            extraInfos.put(key, value);
        }
    }

    /**
     * 获取本次请求的特定扩展字段值
     */
    public Object getExtraInfoObject(String key) {
        if (null != extraInfos) {
            return extraInfos.get(key);
        }
        return null;
    }
    
    /**
     * Converts with toString, so an Integer 3 stored earlier reads back as "3". A missing map or
     * key gives null instead.
     */
    public String getExtraInfoValue(String key) {
        Object obj = getExtraInfoObject(key);
        if(obj==null) {
            return null;
        }
        return obj.toString();
    }
    
}
