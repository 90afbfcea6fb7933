package com.alipay.mobile.security.bio.service.local.dynamicrelease;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.security.bio.service.BioServiceManager;

/**
 * The bio kit's local service for its bundles' dynamic release: it is told which bundle version
 * ran (coverage) and asked to fetch a bundle's release. The context is the current bio service
 * manager's application context.
 */
public abstract class DynamicReleaseService {

    protected Context mContext;

    public DynamicReleaseService() {
        BioServiceManager manager = BioServiceManager.getCurrentInstance();
        mContext = manager == null ? null : manager.getBioApplicationContext();
    }

    /** A bundle of this version ran. */
    public void monitorCoverage(String bundleName, String bundleVersion) {
        LoggerFactory.getTraceLogger().debug("BIOLOGY", "monitorCoverage(" + bundleName + ", " + bundleVersion + ")");
    }

    /** Asks for the release of the bundle. */
    public abstract void trigDynamicRelease(Context context, String bundleName);
}
