package com.alipay.mobile.beehive.cityselect.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A city of the city picker: its name, administrative code (adCode), pinyin and English name,
 * province, whether it is in mainland China, its level, a url to open, and the business's own
 * values (bizmap: "bizAreaId", "citySource" ...).
 */
public class CityVO implements Serializable {
    public String city;
    public String adCode;
    public String pinyin;
    public String enName;
    public String province;
    public String areaLevel;
    public String url;
    public boolean isMainLand = true;
    public HashMap<String, String> bizmap;

    public CityVO() {
    }

    public CityVO(String city, boolean isMainLand) {
        this.city = city;
        this.isMainLand = isMainLand;
    }

    @Override
    public String toString() {
        return "CityVO{city=" + city + ", adCode=" + adCode + "}";
    }
}
