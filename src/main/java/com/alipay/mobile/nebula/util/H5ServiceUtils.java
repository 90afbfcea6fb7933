package com.alipay.mobile.nebula.util;

import com.alipay.mobile.h5container.service.H5AppCenterService;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.appcenter.H5AppDBService;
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

    /** The app center's service, or null when the framework has none (no app center is built in). */
    public static H5AppCenterService getAppCenterService() {
        return H5Utils.findServiceByInterface(H5AppCenterService.class.getName());
    }

    /** The app center's store, or null without an app center. */
    public static H5AppDBService getAppDBService() {
        H5AppCenterService appCenterService = getAppCenterService();
        return appCenterService == null ? null : appCenterService.getAppDBService();
    }
}
