package com.alipay.android.phone.o2o.o2ocommon.ui;

import com.alipay.android.phone.o2o.o2ocommon.services.O2oLorrezoService;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.mobile.beehive.cityselect.model.CityVO;

/**
 * The city of the local-services home page, as the pages under it send it to the server: its
 * district code (adCode) and the service's city code. Null while there is no city.
 */
public class CityHelper {

    private static CityVO homeCity() {
        O2oLorrezoService service = AlipayUtils.getExtServiceByInterface(O2oLorrezoService.class);
        return service == null ? null : service.getCurrentCity(false);
    }

    public static String getHomeDistrictCode() {
        CityVO city = homeCity();
        return city == null ? null : city.adCode;
    }

    public static String getHomeCityCode() {
        O2oLorrezoService service = AlipayUtils.getExtServiceByInterface(O2oLorrezoService.class);
        if (service == null) {
            return null;
        }
        CityVO city = service.getCurrentCity(false);
        return city == null ? null : service.getCityCode(city);
    }
}
