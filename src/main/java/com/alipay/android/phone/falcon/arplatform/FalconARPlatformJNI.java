/*
 * Loads the native recognition library once in the static initialiser and exposes its engine
 * functions through static wrappers. Every wrapper is synchronized on the class, so native calls
 * from different threads run one at a time. If the library did not load, each wrapper returns
 * false, null or nothing without calling native code. Most wrappers catch and log any Throwable
 * from native code, but algoInit, algoDetect, algoSetDetectRequest, algo_gestureResize and
 * algo_getXNNFuData let it reach the caller.
 */
package com.alipay.android.phone.falcon.arplatform;

import com.alipay.android.phone.falcon.util.log.LogUtil;

public class FalconARPlatformJNI {

    private static final int ALG_STATE_CLEAR = 0;
    private static final int ALG_STATE_INIT_SUCCESS = 1;
    private static final int ALG_STATE_INIT_FAIL = 2;

    private static String TAG  = "FalconARPlatformJNI";
    /**
     * volatile so that every thread sees the result of the static initialiser; false means no
     * native method may be called.
     */
    private static volatile boolean sSoLoad = false;

    static {
        try {
            System.loadLibrary("FalconSmartRecog");
            sSoLoad = true;
            LogUtil.logInfo(TAG, "load library FalconSmartRecog succ");
        } catch (Throwable e) {
            sSoLoad = false;
            LogUtil.logError(TAG, e);
        }
    }

    /**
     * Holds the outcome of the last init attempt made with a non-null model; in the shown code it
     * is read only in log lines.
     */
    private static int sAlgState = ALG_STATE_CLEAR;
    public static synchronized boolean algoInit(byte[] model, byte[] config, boolean useWASM){
        if(!sSoLoad) {
            return false;
        }
        LogUtil.logInfo(TAG, "algoInit sAlgState:"+sAlgState+",thread:"+Thread.currentThread().getName());
        boolean ret = false;
        // With a null model the engine is not called and sAlgState keeps its earlier value, so
        // false is returned without recording a failure.
        if(model != null) {
            ret = init(model, config, useWASM);
            if(ret) {
                sAlgState = ALG_STATE_INIT_SUCCESS;
            } else {
                sAlgState = ALG_STATE_INIT_FAIL;
            }
        }
        return ret;
    }

    public static synchronized FalconARPlatformRecData algoDetect(byte[] gray, byte[] yuv, int width, int height, int[] sensors){
        if(!sSoLoad) {
            return null;
        }
        FalconARPlatformRecData ret = null;
        // Both buffers must be non-null, otherwise null is returned without a native call; sensors
        // is passed through even when it is null.
        if(yuv != null && gray != null) {
            ret = detect(gray, yuv, width, height, sensors);
        }
        return ret;
    }

    public static synchronized void algoClear(byte[] data){
        if(!sSoLoad) {
            return;
        }
        try {
            clear(data);
        } catch (Throwable e) {
            LogUtil.logError(TAG, e);
        }
    }

    public static synchronized void algoSetDetectRequest(int request){
        if(!sSoLoad) {
            return;
        }
        // Not wrapped in a catch, unlike the other setters, so an exception from native code
        // reaches the caller.
        setDetectRequest(request);
    }

    public static synchronized void algoSetCamInfo(int nRotation, int fps){
        if(!sSoLoad) {
            return;
        }
        try {
            setCamInfo(nRotation, fps);
        } catch (Throwable e) {
            LogUtil.logError(TAG, e);
        }
    }

    public static synchronized void algoSetEnginePara(int nPara, int nImg){
        if(!sSoLoad) {
            return;
        }
        try {
            setEnginePara(nPara, nImg);
        } catch (Throwable e) {
            LogUtil.logError(TAG, e);
        }
    }

    public static synchronized boolean algoIsTrackEngine(byte[] data){
        if(!sSoLoad) {
            return false;
        }
        boolean ret = false;

        // A null buffer returns false, the same answer given for a non-tracking engine or for a
        // native failure.
        if(data != null) {
            try {
                ret = isTrackEngine(data);
            } catch (Throwable e) {
                LogUtil.logError(TAG, e);
            }
        }
        return ret;
    }

    public static synchronized void algoSetImgAng(byte[] data,  int imgAng){
        if(!sSoLoad) {
            return;
        }
        try {
            setImgAng(data, imgAng);
        } catch (Throwable e) {
            //Do nothing
        }
    }

    public static synchronized void algoresetEngine(byte[] data){
        if(!sSoLoad) {
            return;
        }
        // Reset is skipped for a null buffer, while algoClear and algoSetImgAng pass a null buffer
        // on unchanged.
        if(data != null) {
            try {
                resetEngine(data);
            } catch (Throwable e) {
                LogUtil.logError(TAG, e);
            }
        }
    }

    public static synchronized FalconARPlatformRecData algo_gestureResize(byte[] yuv, int width, int height, int results, boolean isMask){
        if(!sSoLoad) {
            return null;
        }
        // yuv goes to the native gray parameter and results to nNtPointsParam, with no null check
        // and no catch.
        return gestureResize(yuv,  width, height,  results, isMask);
    }

    public static synchronized FalconARPlatformRecData algo_getXNNFuData(byte[] yuv, int width, int height, int results, boolean isMask){
        if(!sSoLoad) {
            return null;
        }
        // Same argument mapping as algo_gestureResize: yuv becomes gray and results becomes
        // nNtPointsParam.
        return getXNNFuData(yuv,  width, height,  results, isMask);
    }

    public static synchronized boolean algoInitNew(byte[] model, byte[] config, byte[] params){
        if(!sSoLoad) {
            return false;
        }
        LogUtil.logInfo(TAG, "algoInit sAlgState new:"+sAlgState);
        boolean ret = false;
        // Unlike algoInit, config must also be non-null here; params may be null and is passed on
        // unchanged.
        if(model != null && config != null) {
            try {
                ret = initNew(model, config, params);
            } catch (Throwable e) {
                LogUtil.logError(TAG, e);
            }
            if(ret) {
                sAlgState = ALG_STATE_INIT_SUCCESS;
            } else {
                sAlgState = ALG_STATE_INIT_FAIL;
            }
            LogUtil.logInfo(TAG, "algoInit sAlgState new end:"+sAlgState);
        }
        return ret;
    }

    public static synchronized void algosetEngineParam(byte[] key, byte[] value){
        if(!sSoLoad) {
            return;
        }
        // The call is skipped without logging unless both key and value are non-null.
        if(key != null&& value != null) {
            try {
                setEngineParam(key, value);
            } catch (Throwable e) {
                LogUtil.logError(TAG, e);
            }
        }
    }

    /**
     * 初始化算法引擎
     * @return 是否初始化成功
     */
    private static native boolean init(byte[] model, byte[] config, boolean useWASM);

    /**
     * 设置当前要使用的算法模型
     * @param request 算法模型
     */
    private static native void setDetectRequest(int request);

    /**
     * 逐帧实时处理算法接口
     * @param w 图片宽度
     * @param h 图片高度
     * @return 检测结果
     */
    private static native FalconARPlatformRecData detect(byte[] gray, byte[] yuv, int w, int h, int[] sensors);

    /**
     * 设置相机方向与帧率
     */
    private static native void setCamInfo(int nRotation, int fps);

    /**
     * 算法引擎释放接口
     */
    private static native void clear(byte[] sensors);

    /**
     * 引擎参数设置
     */
    private static native void setEnginePara(int nPara, int nImg);

    /**
     * 返回当前的引擎是否是跟随引擎
     */
    private static native boolean isTrackEngine(byte[] sensors);

    /**
     * 将角度传递给引擎
     * @param nAng 角度
     */
    private static native void setImgAng(byte[] sensors, int nAng);

    /**
     * 对引擎重置
     */
    private static native void resetEngine(byte[] sensors);




    private static native FalconARPlatformRecData gestureResize(byte[] gray, int w, int h, int nNtPointsParam, boolean bParam);

    private static native FalconARPlatformRecData getXNNFuData(byte[] gray, int w, int h, int nNtPointsParam, boolean bParam);

    private static native boolean initNew(byte[] model, byte[] config, byte[] params);

    private static native void setEngineParam(byte[] key, byte[] value);



}
