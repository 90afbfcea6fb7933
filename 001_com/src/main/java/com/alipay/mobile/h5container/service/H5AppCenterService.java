package com.alipay.mobile.h5container.service;

import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.nebula.appcenter.H5AppDBService;

/**
 * The app center of the H5 container as a framework service: the apps it knows and their store.
 * No app center is built into this program, so the framework has no such service and its callers
 * find none.
 */
public abstract class H5AppCenterService extends ExternalService {

    public abstract H5AppDBService getAppDBService();
}
