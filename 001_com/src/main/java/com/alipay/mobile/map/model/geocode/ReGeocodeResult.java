package com.alipay.mobile.map.model.geocode;

public class ReGeocodeResult {
    private Object adcode;
    private boolean china;
    private Object city;
    private Object cityCode;
    private Object formatAddress;
    private boolean pois;
    private Object province;
    private boolean streetNumber;

    public Object getCity() {
        return city;
    }

    public Object getFormatAddress() {
        return formatAddress;
    }

    public boolean getPois() {
        return pois;
    }

    public boolean getStreetNumber() {
        return streetNumber;
    }

    public boolean isChina() {
        return china;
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
}
