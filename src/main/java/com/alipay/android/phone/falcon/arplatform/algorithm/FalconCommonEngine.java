/*
 * Drives one named native recognition algorithm through FalconARPlatformJNI, addressed by the
 * ASCII form of engineName. init joins the model paths with '#' and calls the native init. It then
 * records the time taken through initSeed and sets sAlgState to success or failure. process runs
 * native detection only while sAlgState is success, and release clears the native algorithm once
 * and returns the state to clear. For the SurfFreakDT name, init is skipped when the switch is
 * off, so setSurfFreakSwitch must be called before init to have an effect.
 */
package com.alipay.android.phone.falcon.arplatform.algorithm;

import com.alipay.android.phone.falcon.arplatform.FalconARPlatformJNI;
import com.alipay.android.phone.falcon.arplatform.FalconARPlatformRecData;
import com.alipay.android.phone.falcon.util.file.StringUtil;
import com.alipay.android.phone.falcon.util.log.LogUtil;

import java.util.List;

/**
 * 通用识别引擎
 */
public class FalconCommonEngine extends FalconBaseEngine {
    public static final String TAG                        = "FalconCommonEngine";
    public static final String SURFFREAKDT                = "SurfFreakDT";
    //surffreakdt配置项
    private boolean            surffreakOpen              = true;

    public boolean             initRes                    = false;       //算法是否初始化
    private boolean            isTrack    = false;
    /**
     * Starts at ALG_STATE_CLEAR; init sets it to success or failure, and release sets it back to
     * clear.
     */
    private int                 sAlgState                  = 0;           //算法状态

    private FalconARPlatformRecData    recogData                  = null;

    public FalconCommonEngine(String productName) {
        super(productName);
    }

    @Override
    public boolean getInitRes() {
        return initRes;
    }

    @Override
    public void init(String name, List<String> modelPaths, String params) {
        // When switched off, init returns without touching initRes or sAlgState, so a fresh engine
        // stays in the clear state and process returns null.
        if(SURFFREAKDT.equals(name) && !surffreakOpen){
            LogUtil.logInfo(TAG, "SurfFreakDTswitch off,not available");
        }else {
            try {
                long t1 = System.currentTimeMillis();
                String modelPathStr = "";
                int modelPathSize = 0;
                if(modelPaths != null){
                    modelPathSize = modelPaths.size();
                    // Joins paths with '#' and no trailing separator: ["a","b","c"] gives "a#b#c".
                    // A null or empty list gives "" and a model count of 0.
                    for(int i = 0; i < modelPathSize; i ++){
                        if(i < modelPathSize -1){
                            modelPathStr += modelPaths.get(i) + "#";
                        }
                        else{
                            modelPathStr += modelPaths.get(i);
                        }
                    }
                }
                LogUtil.logInfo(TAG, "method,modelpathStr:" + engineName + "," +modelPathStr+","+params);
                this.initRes = FalconARPlatformJNI.algoInitNew(StringUtil.convertUnicodeToAscii(engineName), StringUtil.convertUnicodeToAscii(modelPathStr), StringUtil.convertUnicodeToAscii(params));
                long t2 = System.currentTimeMillis();
                long cost = t2 - t1;
                LogUtil.logInfo(TAG, "init " + engineName + " cost:" + cost + "modelNum:" + modelPathSize);
                initSeed(engineName, cost, modelPathSize);

            }
            catch (Throwable e) {
                // If the native init throws, initRes keeps its earlier value, and the state below
                // is still derived from it.
                LogUtil.logError(TAG, e);
            }
            if(initRes) {
                sAlgState = ALG_STATE_INIT_SUCCESS;
            }
            else{
                sAlgState = ALG_STATE_INIT_FAIL;
            }
        }
    }

    @Override
    public boolean isTrackEngine() {
        // Queries the native layer on every call and caches the answer in isTrack.
        isTrack = FalconARPlatformJNI.algoIsTrackEngine(StringUtil.convertUnicodeToAscii(engineName));
        return isTrack;
    }

    @Override
    public FalconARPlatformRecData process(byte[] data, int width, int height, int[] textureID, int detectRequest, int camRotate, int facing) {
        // Request 2000 is forwarded to the native layer as detect request 1. This happens before
        // the state check, so it is sent even when init failed.
        if(detectRequest == 2000){
            FalconARPlatformJNI.algoSetDetectRequest(1);
        }
        if(sAlgState != ALG_STATE_INIT_SUCCESS) {
            LogUtil.logInfo(TAG, engineName + "init fail");
            return null;
        }
        long startTime = System.currentTimeMillis();
        recogData = FalconARPlatformJNI.algoDetect(StringUtil.convertUnicodeToAscii(engineName), data, width, height, textureID);
        // Only the first 50 frames of this engine are timed and logged, because printLogNum is
        // never reset.
        if (printLogNum < 50) {
            long cost = System.currentTimeMillis() - startTime;
            LogUtil.logInfo(TAG, engineName + ",cost:" + cost);
            printLogNum ++;
        }
        if (recogData != null && recogData.bSuccess) {
            new StringBuilder("objectName:").append(recogData.objectName);
        }
        // The result may be null or carry bSuccess false, so callers must check both.
        return recogData;
    }

    @Override
    public void release() {
        LogUtil.logInfo(TAG, engineName + "release begin");
        // The guard prevents a second native clear. An engine whose init failed is still cleared,
        // because only the clear state is skipped.
        if(sAlgState != ALG_STATE_CLEAR){
            FalconARPlatformJNI.algoClear(StringUtil.convertUnicodeToAscii(engineName));
            sAlgState = ALG_STATE_CLEAR;
            sAlgState = ALG_STATE_CLEAR;
            LogUtil.logInfo(TAG, engineName + "release end");
        }
    }

    @Override
    public void resetEngine() {
        // Runs regardless of sAlgState.
        FalconARPlatformJNI.algoresetEngine(StringUtil.convertUnicodeToAscii(engineName));
    }

    public void setSurfFreakSwitch(int value){
        LogUtil.logInfo(TAG, "setSurfFreakSwitch:" + value);
        // Only 1 turns the switch on; any other value turns it off.
        surffreakOpen = value == 1 ? true : false;
    }

    @Override
    public boolean supportFrontCameraDetect() {
        return false;
    }

}
