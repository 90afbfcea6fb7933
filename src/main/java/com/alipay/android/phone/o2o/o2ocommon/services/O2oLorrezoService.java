package com.alipay.android.phone.o2o.o2ocommon.services;

import com.alipay.mobile.beehive.cityselect.model.CityVO;
import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * The local-services home's city service: the city the home page shows (chosen by hand or
 * located) and the service's code of a city.
 */
public abstract class O2oLorrezoService extends ExternalService {

    /** The home page's city; refresh asks for the located city to be read again first. */
    public abstract CityVO getCurrentCity(boolean refresh);

    /** The city the user chose by hand, or null. */
    public abstract CityVO getSelectedCity();

    public abstract String getCityCode(CityVO cityVO);

    /** Remembers the city chosen by hand (null clears it). */
    public abstract void setSelectedCity(CityVO cityVO);

    /** Adds a city to the city list's recently used cities. */
    public abstract void addHistoryCity(CityVO cityVO);
}
