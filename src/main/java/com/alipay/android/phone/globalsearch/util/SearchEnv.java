package com.alipay.android.phone.globalsearch.util;

import android.text.TextUtils;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationManagerProxy;
import com.alipay.mobile.framework.AlipayApplication;

/**
 * Where the search runs: the suggestion source of the whole-search box, and whether the user is in
 * the mainland (by the last known location's country; without one, the mainland).
 */
public final class SearchEnv {

    private SearchEnv() {
    }

    public static String getDefaultSuggestSource() {
        return "homeTab";
    }

    public static boolean isMainland() {
        try {
            LBSLocation location = LBSLocationManagerProxy.getInstance()
                    .getLastKnownLocation(AlipayApplication.getInstance().getApplicationContext());
            String country = location == null ? null : location.getCountry();
            return TextUtils.isEmpty(country) || "中国".equals(country) || "China".equalsIgnoreCase(country);
        } catch (Exception e) {
            return true;
        }
    }
}
