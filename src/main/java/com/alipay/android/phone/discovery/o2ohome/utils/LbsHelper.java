package com.alipay.android.phone.discovery.o2ohome.utils;

import android.text.TextUtils;

import com.alipay.android.phone.discovery.o2ohome.koubei.presenter.LocationCityMgr;
import com.alipay.android.phone.o2o.o2ocommon.ui.CityHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSLocationWrap;
import com.alipay.mobile.common.lbs.LBSLocation;

/**
 * Where the local-services home is: the home page's city and the last cached location.
 */
public class LbsHelper {

    /** A city code and a position; 0/0 when no location is cached. */
    public static class KBLbsInfo {
        public String adCode;
        public double latitude;
        public double longitude;
    }

    /** The district code of the home page's city. */
    public static String getCurrentCityCode() {
        return CityHelper.getHomeDistrictCode();
    }

    public static KBLbsInfo getCacheLbs() {
        return getCacheLbs(true);
    }

    /**
     * The home page's city with the last cached location (at most three hours old); rgc asks for
     * a cached location that was reverse-geocoded. The location's own district code only fills an
     * empty city code.
     */
    public static KBLbsInfo getCacheLbs(boolean rgc) {
        KBLbsInfo info = new KBLbsInfo();
        info.adCode = getCurrentCityCode();
        LBSLocation location = LBSLocationWrap.getInstance().getLastLocation(null, rgc);
        if (location != null) {
            info.latitude = location.getLatitude();
            info.longitude = location.getLongitude();
            if (TextUtils.isEmpty(info.adCode)) {
                info.adCode = location.getAdCode();
            }
        }
        return info;
    }

    public static LocationCityMgr.Location convertToLocation(KBLbsInfo info) {
        LocationCityMgr.Location location = new LocationCityMgr.Location();
        if (info != null) {
            location.adCode = info.adCode;
            if (info.latitude != 0 || info.longitude != 0) {
                location.latitude = info.latitude;
                location.longitude = info.longitude;
            }
        }
        return location;
    }
}
