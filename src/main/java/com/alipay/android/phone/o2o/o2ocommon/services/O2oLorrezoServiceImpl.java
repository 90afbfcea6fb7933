package com.alipay.android.phone.o2o.o2ocommon.services;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.o2o.common.city.UserSelectCity;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSLocationWrap;
import com.alipay.mobile.beehive.cityselect.model.CityVO;
import com.alipay.mobile.common.lbs.LBSLocation;

/**
 * The local-services home's city service: the city the user chose in the city picker
 * ({@link UserSelectCity}) wins; without one the home page's city is the located one, read from
 * the last known location (with its reverse geocoding).
 */
public class O2oLorrezoServiceImpl extends O2oLorrezoService {
    private static final String LOCATION_SOURCE = "o2oLorrezoCity";

    /** The located city, as last read. */
    private CityVO locatedCity;

    @Override
    public synchronized CityVO getCurrentCity(boolean refresh) {
        CityVO selected = UserSelectCity.getInstance().getSelectedCity();
        if (selected != null) {
            return selected;
        }
        if (refresh || locatedCity == null) {
            CityVO located = readLocatedCity();
            if (located != null) {
                locatedCity = located;
            }
        }
        return locatedCity;
    }

    @Override
    public CityVO getSelectedCity() {
        return UserSelectCity.getInstance().getSelectedCity();
    }

    @Override
    public void setSelectedCity(CityVO cityVO) {
        if (cityVO == null) {
            UserSelectCity.getInstance().clearSelectedCity();
        } else {
            UserSelectCity.getInstance().saveSelectCityInfo(cityVO);
        }
    }

    @Override
    public void addHistoryCity(CityVO cityVO) {
        UserSelectCity.getInstance().addHistoryCity(cityVO);
    }

    /**
     * The city's code in the service's city list, when the list gave one (kept in the city's
     * bizmap), else its district code.
     */
    @Override
    public String getCityCode(CityVO cityVO) {
        if (cityVO == null) {
            return null;
        }
        if (cityVO.bizmap != null && !TextUtils.isEmpty(cityVO.bizmap.get("cityCode"))) {
            return cityVO.bizmap.get("cityCode");
        }
        return cityVO.adCode;
    }

    private CityVO readLocatedCity() {
        LBSLocation location = LBSLocationWrap.getInstance().getLastLocation(LOCATION_SOURCE, true);
        if (location == null || TextUtils.isEmpty(location.getCity())) {
            return null;
        }
        CityVO city = new CityVO(location.getCity(), true);
        city.adCode = !TextUtils.isEmpty(location.getCityAdcode()) ? location.getCityAdcode() : location.getAdCode();
        return city;
    }

    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }
}
