package com.alipay.mobile.nebula.util;

import com.alipay.mobile.h5container.service.H5Service;

/** The container's services, looked up from the framework. */
public class H5ServiceUtils {

    public static H5Service getH5Service() {
        return H5Utils.findServiceByInterface(H5Service.class.getName());
    }
}
