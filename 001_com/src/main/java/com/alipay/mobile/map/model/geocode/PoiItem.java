package com.alipay.mobile.map.model.geocode;

public class PoiItem {
    private Object adCode;
    private Object adName;
    private Object cityCode;
    private Object cityName;
    private Object latLonPoint;
    private Object poiId;
    private Object provinceName;
    private Object snippet;
    private Object title;

    public Object getAdCode() {
        return adCode;
    }

    public Object getAdName() {
        return adName;
    }

    public Object getCityCode() {
        return cityCode;
    }

    public Object getCityName() {
        return cityName;
    }

    public Object getLatLonPoint() {
        return latLonPoint;
    }

    public Object getPoiId() {
        return poiId;
    }

    public Object getProvinceName() {
        return provinceName;
    }

    public Object getSnippet() {
        return snippet;
    }

    public Object getTitle() {
        return title;
    }
}
