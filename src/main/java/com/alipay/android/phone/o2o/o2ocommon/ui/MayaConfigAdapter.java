/*
 * Requests a fixed advertisement space and sends the home district code as adCode;
 * fillRequestExtInfo returns true unless the non-empty district equals the one from the previous
 * call, e.g. the same code twice gives true, then false.
 */
package com.alipay.android.phone.o2o.o2ocommon.ui;

import android.text.TextUtils;

import java.util.Map;

public class MayaConfigAdapter extends BaseCdpConfigAdapter {

    private String lastDistrictCode;

    @Override
    protected String getSpaceCode() {
        return "LORREZO_MAYA_NOTICE";
    }

    @Override
    protected boolean fillRequestExtInfo(Map<String, String> extInfo) {
        boolean changeCity = true;

        String districtCode = CityHelper.getHomeDistrictCode();
        if (!TextUtils.isEmpty(districtCode)) {
            extInfo.put("adCode", districtCode);
            if (districtCode.equals(lastDistrictCode)) {
                changeCity = false;
            }
        }
        lastDistrictCode = districtCode;

        return changeCity;
    }
}
