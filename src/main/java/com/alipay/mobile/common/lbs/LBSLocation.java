package com.alipay.mobile.common.lbs;

import android.location.Location;

import com.alipay.mobile.map.model.geocode.ReGeocodeResult;

/**
 * A location fix with what the location service knows about the place: the administrative areas
 * and their codes, the address, the reverse-geocode result and how far it went (level), and when
 * the fix was taken (locationtime, by the fix; localTime, by the phone's clock).
 */
public class LBSLocation extends Location {

    private boolean cache;
    private String country;
    private String province;
    private String city;
    private String district;
    private String cityCode;
    private String cityAdcode;
    private String districtAdcode;
    private String adCode;
    private boolean isGetAMapAPP;
    private String fineLocation;
    private String fineLocationkey;
    private String corseLocation;
    private String corseLocationkey;
    private String wifiLocation;
    private String wifiLocationkey;
    private String cellInfo;
    private String cellInfokey;
    private String street;
    private String address;
    private long localTime;
    private Long locationtime;
    private String aoiname;
    private boolean reGeocoded;
    private int reGeocodeLevel;
    private ReGeocodeResult reGeocodeResult;

    public LBSLocation() {
        super("lbs");
    }

    public LBSLocation(Location location) {
        super(location);
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityAdcode() {
        return cityAdcode;
    }

    public void setCityAdcode(String cityAdcode) {
        this.cityAdcode = cityAdcode;
    }

    public String getDistrictAdcode() {
        return districtAdcode;
    }

    public void setDistrictAdcode(String districtAdcode) {
        this.districtAdcode = districtAdcode;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public boolean getIsGetAMapAPP() {
        return isGetAMapAPP;
    }

    public void setIsGetAMapAPP(boolean isGetAMapAPP) {
        this.isGetAMapAPP = isGetAMapAPP;
    }

    public String getFineLocation() {
        return fineLocation;
    }

    public void setFineLocation(String fineLocation) {
        this.fineLocation = fineLocation;
    }

    public String getFineLocationkey() {
        return fineLocationkey;
    }

    public void setFineLocationkey(String fineLocationkey) {
        this.fineLocationkey = fineLocationkey;
    }

    public String getCorseLocation() {
        return corseLocation;
    }

    public void setCorseLocation(String corseLocation) {
        this.corseLocation = corseLocation;
    }

    public String getCorseLocationkey() {
        return corseLocationkey;
    }

    public void setCorseLocationkey(String corseLocationkey) {
        this.corseLocationkey = corseLocationkey;
    }

    public String getWifiLocation() {
        return wifiLocation;
    }

    public void setWifiLocation(String wifiLocation) {
        this.wifiLocation = wifiLocation;
    }

    public String getWifiLocationkey() {
        return wifiLocationkey;
    }

    public void setWifiLocationkey(String wifiLocationkey) {
        this.wifiLocationkey = wifiLocationkey;
    }

    public String getCellInfo() {
        return cellInfo;
    }

    public void setCellInfo(String cellInfo) {
        this.cellInfo = cellInfo;
    }

    public String getCellInfokey() {
        return cellInfokey;
    }

    public void setCellInfokey(String cellInfokey) {
        this.cellInfokey = cellInfokey;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getLocalTime() {
        return localTime;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    public Long getLocationtime() {
        return locationtime;
    }

    public void setLocationtime(Long locationtime) {
        this.locationtime = locationtime;
    }

    public String getAoiname() {
        return aoiname;
    }

    public void setAoiname(String aoiname) {
        this.aoiname = aoiname;
    }

    public boolean isReGeocoded() {
        return reGeocoded;
    }

    public void setReGeocoded(boolean reGeocoded) {
        this.reGeocoded = reGeocoded;
    }

    public int getReGeocodeLevel() {
        return reGeocodeLevel;
    }

    public void setReGeocodeLevel(int reGeocodeLevel) {
        this.reGeocodeLevel = reGeocodeLevel;
    }

    public ReGeocodeResult getReGeocodeResult() {
        return reGeocodeResult;
    }

    public void setReGeocodeResult(ReGeocodeResult reGeocodeResult) {
        this.reGeocodeResult = reGeocodeResult;
    }

    @Override
    public LBSLocation clone() {
        LBSLocation copy = new LBSLocation(this);
        copy.cache = cache;
        copy.country = country;
        copy.province = province;
        copy.city = city;
        copy.district = district;
        copy.cityCode = cityCode;
        copy.cityAdcode = cityAdcode;
        copy.districtAdcode = districtAdcode;
        copy.adCode = adCode;
        copy.isGetAMapAPP = isGetAMapAPP;
        copy.fineLocation = fineLocation;
        copy.fineLocationkey = fineLocationkey;
        copy.corseLocation = corseLocation;
        copy.corseLocationkey = corseLocationkey;
        copy.wifiLocation = wifiLocation;
        copy.wifiLocationkey = wifiLocationkey;
        copy.cellInfo = cellInfo;
        copy.cellInfokey = cellInfokey;
        copy.street = street;
        copy.address = address;
        copy.localTime = localTime;
        copy.locationtime = locationtime;
        copy.aoiname = aoiname;
        copy.reGeocoded = reGeocoded;
        copy.reGeocodeLevel = reGeocodeLevel;
        copy.reGeocodeResult = reGeocodeResult;
        return copy;
    }

    @Override
    public String toString() {
        return "LBSLocation{latitude=" + getLatitude() + ", longitude=" + getLongitude() + ", accuracy=" + getAccuracy()
                + ", adCode=" + adCode + ", city=" + city + ", reGeocodeLevel=" + reGeocodeLevel + ", locationtime=" + locationtime + "}";
    }
}
