/*
 * Runs a generic native model through XNNJNI on a flat float input and returns its raw output.
 * init frees any previous instance, then loads the model with or without the ConfigManager config,
 * depending on OtherUtils.skipXnnConfig, and stores start and end times in the KEY_INIT benchmark
 * record. predict fills the input, runs forward and reads the output in that order, stopping at
 * the first nonzero status. uninit frees the handle, the one piece of state all three share.
 */
package com.ant.phone.xmedia.algorithm;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.ant.phone.xmedia.api.utils.OtherUtils;
import com.ant.phone.xmedia.benchmark.AlgorithmBenchmark;
import com.ant.phone.xmedia.config.ConfigManager;
import com.ant.phone.xmedia.log.MLog;
import com.ant.phone.xmedia.params.ErrorInfo;
import com.ant.phone.xmedia.params.XMediaPredictResult;
import com.ant.phone.xmedia.params.XMediaResponse;
import com.ant.phone.xmedia.params.XMediaResult;

import java.util.ArrayList;
import java.util.List;

import xnn.XNNJNI;
import xnn.XNNResult;

public class XNNPredictAlgorithm {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "XNNPredictAlgorithm";
    /**
     * Zero means no usable model; predict checks it before touching native code.
     */
    private long mNativeInstance = 0;

    public XNNPredictAlgorithm() {
        MLog.i(TAG, "ImageXNNAlgorithm construct, id:" + this);
    }

    public long init(String modelPath, int modelType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{modelPath, Integer.valueOf(modelType)}, this, changeQuickRedirect, false, "init(java.lang.String,int)", new Class[]{String.class, Integer.TYPE}, Long.TYPE);
        if (proxyResult.isSupported) {
            return ((Long) proxyResult.result).longValue();
        }
        MLog.i(TAG, "init modelPath:" + modelPath + ", modelType:" + modelType);
        // The prefixed path is what the native init receives for modelType 1.
        if (modelType == 1) {
            modelPath = "TFLITE|" + modelPath;
        }
        // A repeated init frees the prior instance first, so each object holds at most one native
        // handle.
        uninit();
        long startTime = System.currentTimeMillis();
        AlgorithmBenchmark.getRecord("KEY_INIT").putLong("ENGINE_INIT_START", startTime);
        if (OtherUtils.skipXnnConfig()) {
            mNativeInstance = XNNJNI.init(OtherUtils.toNativeString(modelPath));
        } else {
            mNativeInstance = XNNJNI.initWithConfiger(OtherUtils.toNativeString(modelPath), OtherUtils.toNativeString(ConfigManager.getInstance().getXNNConfig()));
        }
        long endTime = System.currentTimeMillis();
        MLog.i(TAG, "init took " + (endTime - startTime) + "ms");
        AlgorithmBenchmark.getRecord("KEY_INIT").putLong("ENGINE_INIT_END", endTime);
        if (mNativeInstance == 0) {
            MLog.i(TAG, "image xnn algorithm init failed.");
        }
        // Zero is returned on failure and nothing else reports the error, so callers must check
        // it.
        return mNativeInstance;
    }

    public XMediaResponse predict(float[] floats) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{floats}, this, changeQuickRedirect, false, "predict(float[])", new Class[]{float[].class}, XMediaResponse.class);
        if (proxyResult.isSupported) {
            return (XMediaResponse) proxyResult.result;
        }
        MLog.i(TAG, "predict call begin");
        long start = System.currentTimeMillis();
        AlgorithmBenchmark.getRecord("KEY_PREDICT").putLong("PREDICT_START", start);
        // The response starts as success with an empty list and mode 4; each failing step
        // overwrites only the error info, so on failure the list stays empty.
        List<XMediaResult> results = new ArrayList();
        XMediaResponse response = new XMediaResponse();
        response.mResult = results;
        response.mMode = 4;
        response.mErrInfo = new ErrorInfo(0, "no error");
        // Without a handle, only PREDICT_START is recorded; the end time, code and message are not
        // written to KEY_PREDICT.
        if (mNativeInstance == 0) {
            MLog.e(TAG, "xnn not inited. return");
            response.mErrInfo = new ErrorInfo(1003, "xnn init failed");
        } else {
            try {
                // fillInput, forward and getOutput must run in this order on the same handle; the
                // whole array is passed with its length, and any nonzero status ends the chain
                // with code 1003.
                if (XNNJNI.fillInput(mNativeInstance, OtherUtils.toNativeString(""), floats, floats.length) != 0) {
                    response.mErrInfo = new ErrorInfo(1003, "fillInput failed");
                } else if (XNNJNI.forward(mNativeInstance) != 0) {
                    response.mErrInfo = new ErrorInfo(1003, "forward failed");
                } else {
                    XNNResult result = XNNJNI.getOutput(mNativeInstance, OtherUtils.toNativeString(""));
                    if (result == null) {
                        response.mErrInfo = new ErrorInfo(1003, "getOutput failed");
                    } else {
                        XMediaPredictResult predictResult = new XMediaPredictResult();
                        // The native predictOutput is passed back as the single result.
                        predictResult.mData = result.predictOutput;
                        results.add(predictResult);
                    }
                }
            } catch (Throwable e) {
                MLog.e(TAG, "detect exp:", e);
                response.mErrInfo = new ErrorInfo(1003, "algorithm exception happen.");
            }
            // End time, error code and message are written even after an exception, so the
            // benchmark record holds this call's outcome.
            long time = System.currentTimeMillis();
            AlgorithmBenchmark.getRecord("KEY_PREDICT").putLong("PREDICT_END", time);
            AlgorithmBenchmark.getRecord("KEY_PREDICT").putInt("ERROR_CODE", response.mErrInfo.mCode);
            AlgorithmBenchmark.getRecord("KEY_PREDICT").putString("ERROR_MSG", response.mErrInfo.mMsg);
            MLog.i(TAG, "predict took " + (time - start) + "ms");
        }
        return response;
    }

    public void uninit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "uninit()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MLog.i(TAG, "uninit()");
        long start = System.currentTimeMillis();
        // The check means repeated uninit calls, including the one inside init, never release a
        // handle twice.
        if (mNativeInstance != 0) {
            XNNJNI.release(mNativeInstance);
            mNativeInstance = 0;
        }
        MLog.i(TAG, "uninit took " + (System.currentTimeMillis() - start) + "ms");
    }
}
