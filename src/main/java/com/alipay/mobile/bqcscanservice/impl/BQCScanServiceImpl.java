package com.alipay.mobile.bqcscanservice.impl;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;

import com.alipay.mobile.bqcscanservice.BQCCameraParam;
import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.BQCScanResult;
import com.alipay.mobile.bqcscanservice.BQCScanService;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The scan service. The engines are real; the camera is a device this build can't have, so no
 * camera is opened and frames come only through onPreviewFrame (whoever holds a camera hands
 * them in).
 */
public class BQCScanServiceImpl extends BQCScanService {

    private static final String TAG = "BQCScanServiceImpl";

    private final Map<String, BQCScanEngine> engines = new HashMap<>();
    private final Map<String, Object> engineParams = new HashMap<>();
    private String scanType;
    private BQCCameraParam.MaEngineType maEngineType = BQCCameraParam.MaEngineType.ALL;
    private volatile boolean scanEnable;

    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
        synchronized (engines) {
            for (BQCScanEngine engine : engines.values()) {
                engine.destroy();
            }
            engines.clear();
        }
    }

    @Override
    public void preOpenCamera() {
        Logger.d(TAG, "preOpenCamera(): no camera device here");
    }

    @Override
    public void postCloseCamera() {
        Logger.d(TAG, "postCloseCamera()");
    }

    @Override
    public boolean regScanEngine(String type, Class<? extends BQCScanEngine> engineClass,
                                 BQCScanEngine.EngineCallback callback) {
        if (type == null || engineClass == null) {
            return false;
        }
        try {
            BQCScanEngine engine = engineClass.newInstance();
            Map<String, Object> params;
            synchronized (engineParams) {
                params = new HashMap<>(engineParams);
            }
            if (!engine.init(LauncherApplicationAgent.getInstance().getApplicationContext(), params)) {
                Logger.d(TAG, "regScanEngine(): init false for " + type);
            }
            engine.setResultCallback(callback);
            BQCScanEngine old;
            synchronized (engines) {
                old = engines.put(type, engine);
            }
            if (old != null) {
                old.destroy();
            }
            return true;
        } catch (Exception e) {
            Logger.e(TAG, "regScanEngine(" + type + ")", e);
            return false;
        }
    }

    @Override
    public void setEngineParameters(Map<String, Object> params) {
        if (params == null) {
            return;
        }
        synchronized (engineParams) {
            engineParams.putAll(params);
        }
        synchronized (engines) {
            for (BQCScanEngine engine : engines.values()) {
                engine.setEngineParameters(params);
            }
        }
    }

    @Override
    public void setScanType(String type, BQCCameraParam.MaEngineType engineType) {
        scanType = type;
        if (engineType != null) {
            maEngineType = engineType;
        }
        BQCScanEngine engine = currentEngine();
        if (engine != null) {
            engine.start();
        }
    }

    @Override
    public void setScanEnable(boolean enable) {
        scanEnable = enable;
    }

    public BQCCameraParam.MaEngineType getMaEngineType() {
        return maEngineType;
    }

    private BQCScanEngine currentEngine() {
        synchronized (engines) {
            return scanType == null ? null : engines.get(scanType);
        }
    }

    /**
     * One preview frame: the current engine processes it and is told the result; a true answer
     * ends scanning until setScanEnable(true).
     */
    public BQCScanResult onPreviewFrame(byte[] data, Camera camera, Rect region, Camera.Size size, int format) {
        BQCScanEngine engine = currentEngine();
        if (!scanEnable || engine == null) {
            return null;
        }
        BQCScanResult result = engine.process(data, camera, region, size, format);
        if (engine.onProcessFinish(result)) {
            scanEnable = false;
        }
        return result;
    }
}
