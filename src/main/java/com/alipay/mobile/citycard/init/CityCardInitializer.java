package com.alipay.mobile.citycard.init;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.LBSLocationManagerService;

/**
 * What the city card module knows of the device's surroundings: the last location the location
 * service has (its area code picks the user's city in the city list).
 */
public final class CityCardInitializer {
    private static final CityCardInitializer INSTANCE = new CityCardInitializer();

    private CityCardInitializer() {
    }

    public static CityCardInitializer getInstance() {
        return INSTANCE;
    }

    /** The last known location, or null when there is none or no location service. */
    public LBSLocation getLocation() {
        try {
            LBSLocationManagerService service = (LBSLocationManagerService) AlipayApplication.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(LBSLocationManagerService.class.getName());
            return service == null ? null : service.getLastKnownLocation();
        } catch (Exception e) {
            LogCatLog.e("CityCard/Initializer", "no location", e);
            return null;
        }
    }
}
