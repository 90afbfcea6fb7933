package com.alipay.mobile.common.lbs;

/**
 * Which caches a location request may answer from, as flags: the last fix, the last reverse
 * geocode.
 */
public class LBSRequestRule {

    public static final int USE_LOCATION_CACHE = 2;
    public static final int USE_REGEO_CACHE = 16;

    public static int locationCacheAndReGeoCache() {
        return USE_LOCATION_CACHE | USE_REGEO_CACHE;
    }

    public static boolean isLocationCache(int rule) {
        return (rule & USE_LOCATION_CACHE) != 0;
    }

    public static boolean isReGeoCache(int rule) {
        return (rule & USE_REGEO_CACHE) != 0;
    }
}
