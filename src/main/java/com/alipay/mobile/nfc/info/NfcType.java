/*
 * Holds a four-part NFC dispatch key (filter, tech, app and business ids), each starting as the
 * wildcard "*", and orders keys so that specific values sort ahead of wildcards. compareTo checks
 * the fields in that fixed order, ignoring case, and decides on the first field that differs by
 * using the private compare helper. toString joins the four fields with "#".
 */
package com.alipay.mobile.nfc.info;

public class NfcType implements Comparable<NfcType> {

    public static final String FILTER_ID_CARD = "card";
    
    public static final String TECH_ID_ISODEP = "IsoDep";

    /**
     * All four fields start as "*", so a field left unset acts as a wildcard in compareTo.
     */
    private String filterId = "*";  //阶段NFC信息分类的id名称，如card类型
    private String techId   = "*";  //接口类型的id名称，如IsoDep
    private String appId    = "*";  //应用的id
    private String bizId    = "*";  //业务的id或名称

    public NfcType() {
    }
    
    public NfcType(String filterId) {
        this.filterId = filterId;
    }
    
    public NfcType(String filterId, String techId, String appId, String bizId) {
        this.filterId = filterId;
        this.techId = techId;
        this.appId = appId;
        this.bizId = bizId;
    }

    /**
     * Returns -1 when str2 is "*", otherwise 1 when str1 is "*", otherwise 0. Two different
     * concrete values, such as "beijing" and "wuhan", therefore compare as equal.
     */
    private int compare(String str1, String str2) {
        int result = 0;
        if ("*".equals(str2)) {
            //str2是通配符*时返回-1
            result = -1;
        } else if ("*".equals(str1)) {
            //str1是通配符*时返回1
            result = 1;
        }
        return result;
    }
    
    @Override
    public int compareTo(NfcType another) {
        // Example: this = card#IsoDep#*#* and another = card#*#*#*. filterId matches, techId
        // differs, and compare("IsoDep", "*") gives -1, so the more specific key sorts first. A
        // null argument also gives -1. This side is read through its fields, the other side
        // through its getters.
        int result = 0;
        if (another == null) {
            result = -1;//参数为null
        } else if (this.filterId.equalsIgnoreCase(another.getFilterId())) {
            if (this.techId.equalsIgnoreCase(another.getTechId())) {
                if (this.appId.equalsIgnoreCase(another.getAppId())) {
                    if (this.bizId.equalsIgnoreCase(another.getBizId())) {
                        result = 0;
                    } else {
                        result = this.compare(this.bizId, another.getBizId());
                    }
                } else {
                    result = this.compare(this.appId, another.getAppId());
                }
            } else {
                result = this.compare(this.techId, another.getTechId());
            }
        } else {
            //过滤器字段比较
            result = this.compare(this.filterId, another.getFilterId());
        }
        return result;
    }

    public String getAppId() {
        return appId;
    }

    public String getBizId() {
        return bizId;
    }

    public String getFilterId() {
        return filterId;
    }

    public String getTechId() {
        return techId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public void setFilterId(String filterId) {
        this.filterId = filterId;
    }

    public void setTechId(String techId) {
        this.techId = techId;
    }

    @Override
    public String toString() {
        return getFilterId() + "#" + getTechId() + "#" + getAppId() + "#" + getBizId();
    }
}
