package com.alipay.mobile.map.model.geocode;

public class PoiItem {
    private String adCode;
    private String adName;
    private String cityCode;
    private String cityName;
    private com.alipay.mobile.map.model.LatLonPoint latLonPoint;
    private String poiId;
    private String provinceName;
    private String snippet;
    private String tel;
    private String title;

    public PoiItem() {
    }

    public PoiItem(String poiId, com.alipay.mobile.map.model.LatLonPoint latLonPoint, String title, String snippet) {
        this.poiId = poiId;
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAdName() {
        return adName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public com.alipay.mobile.map.model.LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getPoiId() {
        return poiId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getTel() {
        return tel;
    }

    public String getTitle() {
        return title;
    }
}
