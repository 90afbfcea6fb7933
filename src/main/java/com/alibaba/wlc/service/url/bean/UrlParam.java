/*
 * Serializable query for checking one URL: an id, the URL, a source, a deprecated flag and an
 * optional string map of extra fields. RqConst holds fixed strings, and LOADURL is the name of the
 * request's URL parameter. The map is created on the first addExtraInfo, and reads treat a missing
 * map as empty.
 */
package com.alibaba.wlc.service.url.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UrlParam implements Serializable {

    public static final long serialVersionUID = -8312872248272043215L;

    /**
     * 唯一id
     */
    public String id;

    /**
     * 查询的url
     */
    public String url;

    /**
     * 查询类型
     */
    @Deprecated
    public String flag;

    /**
     * 请求来源
     */
    public String src;

    /**
     * 扩展内容
     */
    public Map<String, String> extraInfos;

    public static class RqConst {
        public static final String RESULT = "result";
        public static final String UNSAFE = "unsafe";
        public static final String PHONENUM = "phonenum";
        public static final String REPORT = "report";
        /**
         * 请求参数url参数名
         */
        public static final String LOADURL = "loadUrl";
    }

    /**
     * 添加本次请求的扩展字段
     */
    public void addExtraInfo(String key, String value) {
        // Unlike ScanResult.addExtraInfo, this does not filter nulls. A HashMap accepts a null key
        // and null values, and a repeated key replaces the earlier value.
        if (null == extraInfos) {
            extraInfos = new HashMap<String, String>();
        }
        extraInfos.put(key, value);
    }

    /**
     * 获取本次请求的特定扩展字段值
     */
    public String getExtraInfoValue(String key) {
        // Returns null when no field was ever added. Otherwise it returns HashMap.get, which also
        // gives null for a key stored with a null value.
        if (null != extraInfos) {
            return extraInfos.get(key);
        }
        return null;
    }
}
