/*
 * Fills a PARAM with a city code and coordinates, taking each from the Intent extras when they are
 * present and otherwise from a location fallback. Both public methods read the string extras
 * "longitude", "latitude" and "adCode" and parse the coordinates through parseDoubleOrZero. They
 * then replace a blank code, or a coordinate pair that is zero on both axes, with fallback values.
 * getLatAndLon takes its fallback from LbsHelper's cached info, while getLbs builds its own from
 * the current city code and the last known location.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.headline;

import android.content.Intent;
import android.text.TextUtils;

import com.alipay.android.phone.discovery.o2ohome.utils.LbsHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSLocationWrap;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

public class ParamHelper {
    /**
     * Returns 0.0 for a null, blank or unparseable string and logs the parse failure, so callers
     * treat 0.0 as "not given".
     */
    private static double parseDoubleOrZero(String str) {
        if (!StringUtils.isBlank(str)) {
            try {
                return Double.parseDouble(str);
            } catch (Exception e) {
                O2OLog.getInstance().error("StackTrace", e);
            }
        }
        return 0.0d;
    }

    public static void getLatAndLon(Intent intent, PARAM param) {
        double longitude;
        double latitude;
        double parseDoubleOrZero = parseDoubleOrZero(intent.getStringExtra("longitude"));
        double parseDoubleOrZero2 = parseDoubleOrZero(intent.getStringExtra("latitude"));
        String stringExtra = intent.getStringExtra("adCode");
        LbsHelper.KBLbsInfo cacheLbs = LbsHelper.getCacheLbs(false);
        if (TextUtils.isEmpty(stringExtra)) {
            stringExtra = cacheLbs.adCode;
        }
        // Only a pair of exact zeros counts as missing; for example, longitude 0.0 with latitude
        // 31.2 is kept from the extras unchanged.
        if (parseDoubleOrZero == 0.0d && parseDoubleOrZero2 == 0.0d) {
            longitude = cacheLbs.longitude;
            latitude = cacheLbs.latitude;
        } else {
            latitude = parseDoubleOrZero2;
            longitude = parseDoubleOrZero;
        }
        // An empty code is still written to param; the log line is the only sign that it is
        // missing.
        if (TextUtils.isEmpty(stringExtra)) {
            O2OLog.getInstance().error("ParamHelper", "no cache city Info..");
        }
        param.adCode = stringExtra;
        param.longitude = longitude;
        param.latitude = latitude;
    }

    public static void getLbs(Intent intent, PARAM param) {
        double longitude;
        double latitude;
        double parseDoubleOrZero = parseDoubleOrZero(intent.getStringExtra("longitude"));
        double parseDoubleOrZero2 = parseDoubleOrZero(intent.getStringExtra("latitude"));
        String stringExtra = intent.getStringExtra("adCode");
        // The fallback starts with zero coordinates, and they stay zero when there is no last
        // location.
        LbsHelper.KBLbsInfo kBLbsInfo = new LbsHelper.KBLbsInfo();
        kBLbsInfo.adCode = LbsHelper.getCurrentCityCode();
        LBSLocation lastLocation = LBSLocationWrap.getInstance().getLastLocation(null, false);
        if (lastLocation != null) {
            kBLbsInfo.latitude = lastLocation.getLatitude();
            kBLbsInfo.longitude = lastLocation.getLongitude();
            // The location's own code is used only when the current city code is empty, so the
            // current city code takes precedence.
            if (TextUtils.isEmpty(kBLbsInfo.adCode)) {
                kBLbsInfo.adCode = lastLocation.getAdCode();
            }
        }
        if (TextUtils.isEmpty(stringExtra)) {
            stringExtra = kBLbsInfo.adCode;
        }
        if (parseDoubleOrZero == 0.0d && parseDoubleOrZero2 == 0.0d) {
            longitude = kBLbsInfo.longitude;
            latitude = kBLbsInfo.latitude;
        } else {
            longitude = parseDoubleOrZero;
            latitude = parseDoubleOrZero2;
        }
        param.adCode = stringExtra;
        param.longitude = longitude;
        param.latitude = latitude;
    }
}
