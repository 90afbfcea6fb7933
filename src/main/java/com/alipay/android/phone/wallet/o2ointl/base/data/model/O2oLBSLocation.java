/*
 * Extends the platform LBSLocation with a request timestamp and quick reads of the reverse-geocode
 * result. The copy constructor fills the object through set, which copies the location fields one
 * by one, attaches a fresh ReGeocodeResult built by cloneReGeocode, and then backfills empty city
 * codes from the country code. getCountryCode and isMainLand both read that attached result and
 * fall back to null and false when it is absent.
 */
package com.alipay.android.phone.wallet.o2ointl.base.data.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;

/**
 * 封装系统LBS
 */
public class O2oLBSLocation extends LBSLocation {

    /** 请求Location的时间戳 */
    public long mLocationTimestamp;

    public O2oLBSLocation() {
        super();
    }

    /**
     * Stamps the copy time in milliseconds; the no-argument constructor leaves mLocationTimestamp
     * at 0. set runs after super(template), so the reverse-geocode result is replaced by a clone
     * and the city-code backfill applies.
     */
    public O2oLBSLocation(LBSLocation template) {
        super(template);
        set(template);
        mLocationTimestamp = System.currentTimeMillis();
    }

    public String getCountryCode() {
        ReGeocodeResult result = getReGeocodeResult();
        return  (result == null ? null : result.getCountryCode());
    }

    /**
     * Reports false, not an error, when the location was never reverse-geocoded.
     */
    public boolean isMainLand() {
        ReGeocodeResult result = getReGeocodeResult();
        return  (result == null ? false : result.isChineseMainLand());
    }

    /**
     * Returns null for a null template; otherwise builds a new ReGeocodeResult with each listed
     * property set from the template's getter, so setters called later on the clone leave the
     * template object unchanged.
     */
    public static ReGeocodeResult cloneReGeocode(ReGeocodeResult template) {
        ReGeocodeResult reGeocodeClone = null;
        if (template != null) {
            reGeocodeClone = new ReGeocodeResult();
            reGeocodeClone.setAdcode(template.getAdcode());
            reGeocodeClone.setChina(template.isChina());
            reGeocodeClone.setChineseMainLand(template.isChineseMainLand());
            reGeocodeClone.setCity(template.getCity());
            reGeocodeClone.setCityCode(template.getCityCode());
            reGeocodeClone.setCityAdcode(template.getCityAdcode());
            reGeocodeClone.setDistrictAdcode(template.getDistrictAdcode());
            reGeocodeClone.setCitySimpleName(template.getCitySimpleName());
            reGeocodeClone.setCountry(template.getCountry());
            reGeocodeClone.setCountryCode(template.getCountryCode());
            reGeocodeClone.setCrossroads(template.getCrossroads());
            reGeocodeClone.setDistrict(template.getDistrict());
            reGeocodeClone.setFormatAddress(template.getFormatAddress());
            reGeocodeClone.setProvince(template.getProvince());
            reGeocodeClone.setTownship(template.getTownship());
            reGeocodeClone.setLatlonPoint(template.getLatlonPoint());
            reGeocodeClone.setStreetNumber(template.getStreetNumber());
            reGeocodeClone.setPois(template.getPois());
            reGeocodeClone.setRoads(template.getRoads());
            reGeocodeClone.setNeighborhood(template.getNeighborhood());
            reGeocodeClone.setBuilding(template.getBuilding());
        }

        return reGeocodeClone;
    }

    @SuppressLint("DefaultLocale")
    public void set(LBSLocation template) {
        if (template != null) {
            this.setCache(template.isCache());
            this.setLatitude(template.getLatitude());
            this.setLongitude(template.getLongitude());
            this.setCountry(template.getCountry());
            this.setProvince(template.getProvince());
            this.setCity(template.getCity());
            this.setDistrict(template.getDistrict());
            this.setCityCode(template.getCityCode());
            this.setCityAdcode(template.getCityAdcode());
            this.setDistrictAdcode(template.getDistrictAdcode());
            this.setAdCode(template.getAdCode());
            this.setIsGetAMapAPP(template.getIsGetAMapAPP());
            this.setFineLocation(template.getFineLocation());
            this.setFineLocationkey(template.getFineLocationkey());
            this.setCorseLocation(template.getCorseLocation());
            this.setCorseLocationkey(template.getCorseLocationkey());
            this.setWifiLocation(template.getWifiLocation());
            this.setWifiLocationkey(template.getWifiLocationkey());
            this.setCellInfo(template.getCellInfo());
            this.setCellInfokey(template.getCellInfokey());
            this.setAccuracy(template.getAccuracy());
            this.setStreet(template.getStreet());
            this.setAddress(template.getAddress());
            this.setLocalTime(template.getLocalTime());
            this.setAoiname(template.getAoiname());

            this.setReGeocoded(template.isReGeocoded());
            this.setReGeocodeLevel(template.getReGeocodeLevel());
            this.setReGeocodeResult(cloneReGeocode(template.getReGeocodeResult()));

            // With no reverse-geocode result copied, getCountryCode returns null and the empty
            // code is set to null.
            if(TextUtils.isEmpty(getCityCode())){
                this.setCityCode(getCountryCode());
            }

            if(TextUtils.isEmpty(getCityAdcode())){
                this.setCityAdcode(getCountryCode());
            }


        }
    }
}
