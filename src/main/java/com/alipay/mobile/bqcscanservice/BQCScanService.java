package com.alipay.mobile.bqcscanservice;

import com.alipay.mobile.framework.service.ext.ExternalService;

import java.util.Map;

/**
 * The scan service: owns the camera and runs the registered engine of the current scan type on
 * its preview frames.
 */
public abstract class BQCScanService extends ExternalService {

    /** Opens the camera ahead of the scan page (on the camera thread). */
    public abstract void preOpenCamera();

    /** Closes a camera that was opened ahead and not taken by a page. */
    public abstract void postCloseCamera();

    public abstract boolean regScanEngine(String scanType, Class<? extends BQCScanEngine> engineClass,
                                          BQCScanEngine.EngineCallback callback);

    public abstract void setEngineParameters(Map<String, Object> params);

    public abstract void setScanType(String scanType, BQCCameraParam.MaEngineType engineType);

    public abstract void setScanEnable(boolean enable);
}
