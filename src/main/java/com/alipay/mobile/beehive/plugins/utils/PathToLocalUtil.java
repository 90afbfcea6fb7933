package com.alipay.mobile.beehive.plugins.utils;

import com.alipay.android.phone.mobilecommon.multimedia.api.APMToolService;
import com.alipay.mobile.beehive.util.ServiceUtil;
import com.alipay.mobile.h5container.service.H5EventHandlerService;
import com.alipay.mobile.nebula.process.H5IpcServer;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Turns a local file path into the local id by which a page names the file (the id that
 * H5ResourceHandlerUtil.localIdToUrl makes a url of). In the tiny-app process the main
 * process's H5IpcServer does it; elsewhere the multimedia tool service. Null when neither is
 * there.
 */
public class PathToLocalUtil {
    private static final String TAG = "PathToLocalUtil";

    public static String encodeToLocalId(String path) {
        String localId = null;
        if (H5Utils.isInTinyProcess()) {
            H5EventHandlerService h5EventHandlerService = ServiceUtil.getServiceByInterface(H5EventHandlerService.class);
            if (h5EventHandlerService != null) {
                try {
                    H5IpcServer h5ipcServer = h5EventHandlerService.getIpcProxy(H5IpcServer.class);
                    if (h5ipcServer != null) {
                        localId = h5ipcServer.encodeToLocalId(path);
                    }
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().warn(TAG, e);
                }
            }
        } else {
            APMToolService apmToolService = ServiceUtil.getServiceByInterface(APMToolService.class);
            if (apmToolService != null) {
                localId = apmToolService.encodeToLocalId(path);
            } else {
                LoggerFactory.getTraceLogger().warn(TAG, "apmToolService == null");
            }
        }
        return localId;
    }
}
