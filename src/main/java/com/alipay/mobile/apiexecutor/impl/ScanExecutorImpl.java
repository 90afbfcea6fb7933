/*
 * Scans an image file at a path through ScanService, which is looked up anew on every call; each
 * method returns null when the service is not registered.
 */
package com.alipay.mobile.apiexecutor.impl;

import com.alipay.android.phone.scancode.export.ScanService;
import com.alipay.mobile.beehive.api.ScanExecutor;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.Map;

public class ScanExecutorImpl implements ScanExecutor {
    @Override
    public String scan(String paramString) {
        ScanService scanService = (ScanService) LauncherApplicationAgent
                .getInstance().getMicroApplicationContext()
                .findServiceByInterface(ScanService.class.getName());
        if (scanService != null)
            return scanService.syncScanBitmapFromPath(paramString);
        return null;
    }

    @Override
    public Map scanVariantQrCodeCompact(String paramString) {
        ScanService scanService=(ScanService) LauncherApplicationAgent
                .getInstance().getMicroApplicationContext()
                .findServiceByInterface(ScanService.class.getName());
        if (scanService!=null)
           return scanService.syncScanBitmapFromPathWithResult(paramString);
        return null;
    }
}
