package com.alipay.mobile.homefeeds.helper;

import android.text.TextUtils;

import com.alipay.mobile.common.lbs.LBSLocation;

/**
 * Remembers the last place the home cards were asked for, per user, so that a new place can make
 * the advertisement update at once.
 */
public final class LocationChecker {
    private static final LocationChecker INSTANCE = new LocationChecker();

    private String userId;
    private String cityCode;
    private String adCode;

    private LocationChecker() {
    }

    public static LocationChecker getInstance() {
        return INSTANCE;
    }

    /**
     * Whether the location is in the same city and district as the last one for this user; the
     * location is remembered either way. No location counts as the same.
     */
    public synchronized boolean isSameLocation(String userId, LBSLocation location) {
        if (location == null) {
            return true;
        }
        boolean same = TextUtils.equals(this.userId, userId) && TextUtils.equals(cityCode, location.getCityCode())
                && TextUtils.equals(adCode, location.getAdCode());
        this.userId = userId;
        this.cityCode = location.getCityCode();
        this.adCode = location.getAdCode();
        return same;
    }
}
