package com.alipay.android.phone.wallet.o2ointl.homepage.lbs;

import android.text.TextUtils;

import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oLBSLocation;

/**
 * Where the overseas home page asks for: the city (code and name), whether it is in the
 * mainland, and the position the user was located at.
 */
public class HomepageLbsRequest {
    public String cityCode;
    public String cityName;
    public boolean isMainland;
    public double latitude;
    public double longitude;

    public HomepageLbsRequest() {
    }

    public HomepageLbsRequest(String cityCode, String cityName) {
        this.cityCode = cityCode;
        this.cityName = cityName;
    }

    /** The located city and position. */
    public HomepageLbsRequest(O2oLBSLocation location) {
        if (location != null) {
            this.cityCode = location.getCityAdcode();
            this.cityName = location.getCity();
        }
        updateLocation(location);
    }

    /** Takes the position and the mainland flag of the location; a null location changes nothing. */
    public void updateLocation(O2oLBSLocation location) {
        if (location == null) {
            return;
        }
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.isMainland = location.isMainLand();
    }

    /** A missing city name becomes "", and surrounding blanks are dropped. */
    public void normalizeCityName() {
        this.cityName = TextUtils.isEmpty(cityName) ? "" : cityName.trim();
    }

    /** A position off the globe is dropped (0, 0), so the server treats it as unknown. */
    public void ensureLocationPossible() {
        if (Double.isNaN(latitude) || Double.isNaN(longitude) || latitude < -90 || latitude > 90
                || longitude < -180 || longitude > 180) {
            latitude = 0;
            longitude = 0;
        }
    }
}
