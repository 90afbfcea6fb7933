package com.alipay.mobile.map.model.geocode;

public class ReGeocodeResult {
    private Object adcode;
    private boolean china;
    private boolean chineseMainLand;
    private Object city;
    private Object cityCode;
    private String citySimpleName;
    private Object formatAddress;
    private Object pois;
    private Object province;
    private Object streetNumber;

    public Object getCity() {
        return city;
    }

    public Object getFormatAddress() {
        return formatAddress;
    }

    public Object getPois() {
        return pois;
    }

    public Object getStreetNumber() {
        return streetNumber;
    }

    public boolean isChina() {
        return china;
    }

    public boolean isChineseMainLand() {
        return chineseMainLand;
    }

    public void setAdcode(Object arg0) {
        this.adcode = arg0;
    }

    public void setCity(Object arg0) {
        this.city = arg0;
    }

    public void setCityCode(Object arg0) {
        this.cityCode = arg0;
    }

    public void setFormatAddress(Object arg0) {
        this.formatAddress = arg0;
    }

    public void setProvince(Object arg0) {
        this.province = arg0;
    }

    /**
     * The city's short name (without its administrative suffix), as pages show it.
     */
    public String getCitySimpleName() {
        return citySimpleName;
    }

    public void setCitySimpleName(String citySimpleName) {
        this.citySimpleName = citySimpleName;
    }
}
