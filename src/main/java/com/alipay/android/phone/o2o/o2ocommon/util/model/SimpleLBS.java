package com.alipay.android.phone.o2o.o2ocommon.util.model;

import com.alipay.mobile.common.lbs.LBSLocation;

/**
 * The part of a location that is kept on disk as the last known one (plain fields, stored as
 * JSON): where, when, and the place names and codes the reverse geocode gave.
 */
public class SimpleLBS {
    public double latitude;
    public double longitude;
    public float accuracy;
    public Long locationTime;
    public long localTime;
    public boolean reGeocoded;
    public int reGeocodeLevel;
    public String country;
    public String province;
    public String city;
    public String district;
    public String street;
    public String address;
    public String cityCode;
    public String cityAdcode;
    public String districtAdcode;
    public String adCode;

    public static SimpleLBS convertToSimpleLBS(LBSLocation location) {
        if (location == null) {
            return null;
        }
        SimpleLBS lbs = new SimpleLBS();
        lbs.latitude = location.getLatitude();
        lbs.longitude = location.getLongitude();
        lbs.accuracy = location.getAccuracy();
        lbs.locationTime = location.getLocationtime();
        lbs.localTime = location.getLocalTime();
        lbs.reGeocoded = location.isReGeocoded();
        lbs.reGeocodeLevel = location.getReGeocodeLevel();
        lbs.country = location.getCountry();
        lbs.province = location.getProvince();
        lbs.city = location.getCity();
        lbs.district = location.getDistrict();
        lbs.street = location.getStreet();
        lbs.address = location.getAddress();
        lbs.cityCode = location.getCityCode();
        lbs.cityAdcode = location.getCityAdcode();
        lbs.districtAdcode = location.getDistrictAdcode();
        lbs.adCode = location.getAdCode();
        return lbs;
    }

    public static LBSLocation convertToLocationLBS(SimpleLBS lbs) {
        if (lbs == null) {
            return null;
        }
        LBSLocation location = new LBSLocation();
        location.setLatitude(lbs.latitude);
        location.setLongitude(lbs.longitude);
        location.setAccuracy(lbs.accuracy);
        location.setLocationtime(lbs.locationTime);
        location.setLocalTime(lbs.localTime);
        location.setReGeocoded(lbs.reGeocoded);
        location.setReGeocodeLevel(lbs.reGeocodeLevel);
        location.setCountry(lbs.country);
        location.setProvince(lbs.province);
        location.setCity(lbs.city);
        location.setDistrict(lbs.district);
        location.setStreet(lbs.street);
        location.setAddress(lbs.address);
        location.setCityCode(lbs.cityCode);
        location.setCityAdcode(lbs.cityAdcode);
        location.setDistrictAdcode(lbs.districtAdcode);
        location.setAdCode(lbs.adCode);
        return location;
    }
}
