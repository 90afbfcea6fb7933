package com.alipay.mobile.security.bio.api;

import com.alipay.mobile.security.bio.service.BioServiceManager;

/** A caller's handle on the bio framework: its service manager, released by destroy. */
public class BioDetector {

    private BioServiceManager mServiceManager;

    BioDetector(BioServiceManager serviceManager) {
        mServiceManager = serviceManager;
    }

    public BioServiceManager getServiceManager() {
        return mServiceManager;
    }

    public void destroy() {
        if (mServiceManager != null) {
            mServiceManager.destroy();
            mServiceManager = null;
        }
    }
}
