package com.alipay.mobile.map.model;

public class SearchPoiRequest {
    private float accuracy;
    private boolean byfoursquare;
    private String city;
    private String keywords;
    private com.alipay.mobile.map.model.LatLonPoint latlng;
    private int pagenum;
    private int pagesize;
    private int radius;
    private String types;

    public void setAccuracy(float arg0) {
        this.accuracy = arg0;
    }

    public void setAccuracy(int arg0) {
        this.accuracy = arg0;
    }

    public void setByfoursquare(boolean arg0) {
        this.byfoursquare = arg0;
    }

    public void setCity(String arg0) {
        this.city = arg0;
    }

    public void setKeywords(String arg0) {
        this.keywords = arg0;
    }

    public void setLatlng(com.alipay.mobile.map.model.LatLonPoint latLonPoint) {
        this.latlng = latLonPoint;
    }

    public void setPagenum(int arg0) {
        this.pagenum = arg0;
    }

    public void setPagesize(int arg0) {
        this.pagesize = arg0;
    }

    public void setRadius(int arg0) {
        this.radius = arg0;
    }

    public void setTypes(String arg0) {
        this.types = arg0;
    }
}
