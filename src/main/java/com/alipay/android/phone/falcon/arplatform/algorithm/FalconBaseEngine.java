/*
 * Base engine whose methods are no-op defaults for subclasses to override. init only logs, process
 * returns null, getInitRes returns false, and the capability checks report false. The static
 * initSeed reports an init event through the behaviour logger, with the cost, model count and
 * engine name added as string parameters. engineName is fixed in the constructor, and
 * errorCallback is stored for subclasses to use.
 */
package com.alipay.android.phone.falcon.arplatform.algorithm;

import com.alipay.android.phone.falcon.arplatform.FalconARErrorCallback;
import com.alipay.android.phone.falcon.arplatform.FalconARPlatformRecData;
import com.alipay.android.phone.falcon.util.log.LogUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.List;

/**
 * 算法engine基类
 */
public class FalconBaseEngine {
    /**
     * State values that subclasses keep in their own algorithm-state field: cleared, init
     * succeeded, init failed.
     */
    public static final int ALG_STATE_CLEAR      = 0;
    public static final int ALG_STATE_INIT_SUCCESS      = 1;
    public static final int ALG_STATE_INIT_FAIL      = 2;

    public String engineName;
    /**
     * Per-instance counter that subclasses use to cap how many per-frame timing logs they write.
     */
    public int printLogNum                  = 0;
    public FalconARErrorCallback errorCallback;

    public FalconBaseEngine(String productName) {
        this.engineName = productName;
    }

    public void setErrorCallback(FalconARErrorCallback callback){
        errorCallback = callback;
    }

    /**
     * 初始化数据
     */
    public void init(String name, List<String> modelPaths, String params) {
        LogUtil.logInfo("FalconBaseEngine", name);
    }

    public void release() {
    }

    public boolean getInitRes() {
        return false;
    }

    public FalconARPlatformRecData process(byte[] data, int width, int height, int[] textureID, int detectRequest, int camRotate, int facing) {
        return null;
    }

    public void resetEngine() {
    }

    /**
     * Sends one "exposure" event. Both numbers are stringified, so a cost of 42 and 3 models
     * become "42" and "3".
     */
    public static void initSeed(String method, long initCost, int modelNum) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Falcon");
        behavor.setSeedID("a20.b2245.c4982.d7829");
        behavor.addExtParam("algInitCost", Long.toString(initCost));
        behavor.addExtParam("modelCount", Integer.toString(modelNum));
        behavor.addExtParam("engineName", method);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    public boolean isTrackEngine() {
        return false;
    }

    public boolean supportFrontCameraDetect() {
        return false;
    }
}
