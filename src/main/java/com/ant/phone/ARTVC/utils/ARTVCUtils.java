package com.ant.phone.ARTVC.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.h5container.service.H5Service;

/**
 * Shared look-ups of the video-call pages: framework services and the log.
 */
public class ARTVCUtils {
    private static final String LOG_TAG = "ARTVC";

    /** The H5 container service, null when the framework has none. */
    public static H5Service getH5Service() {
        return (H5Service) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
    }

    /** Logs msg under the pages' common tag, prefixed by the caller's tag. */
    public static void log(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(LOG_TAG, tag + ": " + msg);
    }
}
