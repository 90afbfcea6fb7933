package com.alipay.mobile.nebula.util;

import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.h5container.service.UcService;

/** The container's services, looked up from the framework. */
public class H5ServiceUtils {

    public static H5Service getH5Service() {
        return H5Utils.findServiceByInterface(H5Service.class.getName());
    }

    /** The UC web core's service, or null when the framework has none. */
    public static UcService getUcService() {
        return H5Utils.findServiceByInterface(UcService.class.getName());
    }
}
