/*
 * Plain holder for a place at country, city, business-area or shop level; code, name, logo, type
 * and distance are all strings, and areaType takes an AreaType value.
 */
package com.alipay.android.phone.wallet.o2ointl.base.data.model;

/**
 * 区域信息
 */
public class AreaInfo {

    public static class AreaType{
        public static final String COUNTRY = "COUNTRY";
        public static final String CITY = "CITY";
        public static final String BIZ_AREA = "BIZ_AREA";
        public static final String SHOP = "SHOP";
    }

    /**
     * 区域码，可能是城市码，商圈码，门店ID等
     */
    public String areaCode;
    /**
     * 城市、商圈、门店等名称
     */
    public String areaName;
    /**
     * 区域/门店 logo
     */
    public String logoUrl;
    /**
     * 区域类型，见 AreaType
     */
    public String areaType;
    /**
     * 距离
     */
    public String distance;

    public AreaInfo() {
    }

    public AreaInfo(AreaInfo template) {
        areaCode = template.areaCode;
        areaName = template.areaName;
        areaType = template.areaType;
        distance = template.distance;
        logoUrl = template.logoUrl;
    }

    /**
     * Copies all five fields from template, then overwrites only the code, so a null areaCode
     * clears it; template must be non-null.
     */
    public AreaInfo(AreaInfo template, String areaCode) {
        this(template);
        this.areaCode = areaCode;
    }

}
