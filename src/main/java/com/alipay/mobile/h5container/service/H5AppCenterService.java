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

    /**
     * Stores an app's info (as the old app center's model) in the app center, as when it came in
     * an update; isPreset marks info from the client's preset, notify tells the app center's
     * listeners.
     */
    public abstract void setUpInfo(com.alipay.mobile.nebula.appcenter.model.AppInfo appInfo, boolean isPreset, boolean notify);
}
