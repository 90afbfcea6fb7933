package com.ant.phone.xmedia.xnn;

import com.alipay.alipaylogger.Log;
import com.ant.phone.xmedia.api.utils.OtherUtils;

import xnn.XNNJNI;
import xnn.XNNResult;

/**
 * A high level Wrapper class for accessing mobile xnn engine.
 */
public class XnnWrapper {

    private static final String TAG = "XnnWrapper";

    /**
     * Set after the first attempt whether or not loading succeeded, so a failed load is logged
     * once and never retried.
     */
    private static boolean isLoaded = false;

    /**
     * Native engine handle, where 0 means none. Every method except init checks it before calling
     * XNNJNI, so calls made before init or after release do nothing.
     */
    private long mXNN = 0;

    public XnnWrapper() {
        // The native poseDetect declared below needs the library loaded before it is first
        // invoked.
        loadLibrary();
    }

    public native XNNResult poseDetect(byte[] image, int imageWidth, int imageHeight, int[] crop,
                                                int channel, boolean isBGR, Statistics statistics);
    /**
     * Loads XNN library.
     */
    static public void loadLibrary() {
        if(isLoaded) {
            return;
        }
    	
        try {
            System.loadLibrary("mmocr");
            Log.i(TAG, "load library mmocr succ");
        } catch (Throwable e) {
            Log.e(TAG, "load library mmocr fail.e=" + e);
        }
        isLoaded = true;
    }

    /**
     * fills a tensor with data.
     *
     * @param name the name of a tensor to fill.
     * @param inputData the raw data filled into a tensor.
     */
    public void fillInput(String name, float[] inputData) {
        if(mXNN != 0) {
            // inputData must be non-null while a handle exists, and its whole length is passed as
            // the element count.
            XNNJNI.fillInput(mXNN, OtherUtils.a(name), inputData, inputData.length);
        }
    }

    /**
     * runs the network on the filled inputs.
     * 
     * @return the engine's result, -1 if no handle was created
     */
    public int forward() {
        return mXNN != 0 ? XNNJNI.forward(mXNN) : -1;
    }

    /**
     * gets infered result.
     *
     * @param name the output tensor name
     *
     */
    public float[] getOutput(String name) {
        if(mXNN != 0) {
            XNNResult output  = XNNJNI.getOutput(mXNN, OtherUtils.a(name));
            // Null either when no handle exists or when the engine returned no result.
            return output != null ? output.predictOutput : null;
        }
        return null;
    }

    /**
     * get the shape of an output tensor
     * @param name the output tensor name
     */
    public int[] getOutputShape(String name) {
        if(mXNN != 0) {
            XNNResult output  = XNNJNI.getOutputShape(mXNN, OtherUtils.a(name));
            return output != null ? output.shape : null;
        }
        return null;
    }

    /**
     * get the shape of an input tensor
     * @param name the input tensor name
     */
    public int[] getShape(String name) {
        if(mXNN != 0) {
            XNNResult output = XNNJNI.getShape(mXNN, OtherUtils.a(name));
            return output != null ? output.shape : null;
        }
        return null;
    }

    /**
     * create a xnn handle.
     *
     * @param modelPath model path
     */
    public long init(String modelPath) {
        // A returned 0 leaves the wrapper without a handle, so every other method returns early.
        mXNN = XNNJNI.init(OtherUtils.a(modelPath));
        Log.i(TAG, "init mXNN=" + mXNN + ", modelPath=" + modelPath);
        return mXNN;
    }

    /**
     * create a xnn handle.
     *
     * @param modelPath model path
     * @param xnnConfig xnn config
     */
    public long init(String modelPath, String xnnConfig) {
        mXNN = XNNJNI.initWithConfiger(OtherUtils.a(modelPath), OtherUtils.a(xnnConfig));
        Log.i(TAG, "init mXNN=" + mXNN + ", modelPath=" + modelPath + ", xnnConfig=" + xnnConfig);
        return mXNN;
    }

    /**
     * releases the xnn handle.
     */
    public void release() {
        if (mXNN != 0) {
            XNNJNI.release(mXNN);
            // Zeroing makes a second release a no-op and keeps the freed handle from being passed
            // to the engine again.
            mXNN = 0;
        }
    }

    public static class Statistics {
        public String bizId;
        public String modelId;
        public long[] xnnTimeArray;
    }
}
