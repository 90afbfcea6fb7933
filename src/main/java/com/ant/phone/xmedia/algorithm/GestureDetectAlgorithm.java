/*
 * Wraps a native gesture detector built from a general model and a mark model, reached through
 * this class's own native methods. init checks that the library loads, validates and optionally
 * prefixes both model paths, and stores the returned handle. gestureDetect maps a rotation angle
 * and a fractional region of interest into the pixel box and alignment the detector takes, then
 * turns the result into a single labelled box. release frees the native side and reports the
 * average detect time; while the handle is zero, gestureDetect returns null.
 */
package com.ant.phone.xmedia.algorithm;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.ant.phone.xmedia.api.utils.OtherUtils;
import com.ant.phone.xmedia.log.MLog;
import com.ant.phone.xmedia.params.BoundingBox;
import com.ant.phone.xmedia.params.ErrorInfo;
import com.ant.phone.xmedia.params.XMediaDetectResult;
import com.ant.phone.xmedia.params.XMediaResponse;
import com.ant.phone.xmedia.params.XMediaResult;
import com.ant.phone.xmedia.uclog.UCLogUtil;

import java.util.ArrayList;
import java.util.List;

import xnn.XNNJNI;
import xnn.XNNResult;

public class GestureDetectAlgorithm {
    private static final String TAG = "GestureDetectAlgorithm";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is the handle from nativeInit, where 0 means none. nativeDetect and nativeRelease take
     * no handle, so this field only decides whether they are called.
     */
    private long mNativeInstance = 0;

    private String mBizId;
    private String mModelId;
    private long mTotalTime = 0L;
    private int mFrameCount = 0;


    private native long nativeInit(String generalModel, String markModel, String config);

    private native void nativeRelease();

    private native XNNResult nativeDetect(byte[] image, int width, int height, int[] detectROI, int image_align, boolean mirror);

    public XMediaResponse gestureDetect(byte[] image, int width, int height, int angle, float[] roi4f, boolean mirror) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{image, Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(angle), roi4f, Byte.valueOf(mirror ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "gestureDetect(byte[],int,int,int,float[],boolean)", new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE, float[].class, Boolean.TYPE}, XMediaResponse.class);
        if (proxyResult.isSupported) {
            return (XMediaResponse) proxyResult.result;
        } else {
            long t0 = System.currentTimeMillis();
            try {
                if (this.mNativeInstance == 0) {
                    MLog.w(TAG, "native not init. skip");
                    return null;
                }
                int expectW = width;
                int expectH = height;
                if (angle == 90 || angle == 270) {
                    expectW = height;
                    expectH = width;
                }
                int dx = 0;
                int dy = 0;
                int right = expectW;
                int bottom = expectH;
                // The ROI fractions scale against the rotated size, with width and height swapped
                // at 90 and 270: entries 0 and 2 scale by the rotated width, and 1 and 3 by the
                // rotated height. Take a 640x480 image at 90 (rotated size 480x640) with roi4f
                // {0.25, 0.5, 0.75, 1.0}: this gives dx=120, dy=320, right=360 and bottom=640.
                // Without roi4f the whole rotated frame is used.
                if (roi4f != null) {
                    MLog.i(TAG, "roi:(" + roi4f[0] + "," + roi4f[1] + "," + roi4f[2] + "," + roi4f[3] + ")");
                    dx = (int) (expectW * roi4f[0]);
                    dy = (int) (expectH * roi4f[1]);
                    right = (int) (roi4f[2] * expectW);
                    bottom = (int) (roi4f[3] * expectH);
                }
                // The alignment passed to native is the opposite rotation: 90 gives 270, 270 gives
                // 90 and 180 stays 180, while 0 would give 360 and is folded back to 0.
                int imageAlign = 360 - angle;
                if (360 == imageAlign) {
                    imageAlign = 0;
                }
                int[] roi = null;
                // Each supported angle reorders the box for the native call, so at 90 the example
                // above becomes {320, 120, 640, 360}. At 180 and 270 the vertical offset becomes
                // expectH - bottom - dy. Any other angle is logged and returns null.
                if (angle == 0) {
                    roi = new int[]{dx, dy, right, bottom};
                } else if (angle == 90) {
                    roi = new int[]{dy, dx, bottom, right};
                } else if (angle == 180) {
                    roi = new int[]{dx, expectH - bottom - dy, right, bottom};
                } else if (angle == 270) {
                    roi = new int[]{expectH - bottom - dy, dx, bottom, right};
                } else {
                    MLog.e(TAG, "rotation is not supported.");
                    return null;
                }
                XNNResult result = nativeDetect(image, width, height, roi, imageAlign, mirror);
                long t1 = System.currentTimeMillis() - t0;
                // Failure here is a null return, not an error code in a response. The same holds
                // for the uninitialised state, an unsupported angle and any exception.
                if (result == null || result.retCode != 0) {
                    MLog.d(TAG, "detect failed");
                    return null;
                }
                XMediaResponse response = new XMediaResponse();
                response.mErrInfo = new ErrorInfo(0, "no error");
                List<XMediaResult> list = new ArrayList<>();
                // Only the first confidence and the first four position values are read, so a
                // response always carries exactly one detection whatever the native result holds.
                XMediaDetectResult detectResult = new XMediaDetectResult();
                detectResult.mLabel = result.objectName;
                detectResult.mConfidence = result.confArray[0];
                detectResult.mBoundingBox = new BoundingBox(result.posArray[0], result.posArray[1], result.posArray[2], result.posArray[3]);
                list.add(detectResult);
                response.mResult = list;

                // Only successful detections add to the totals that report averages, and each time
                // counted also covers the ROI setup since t0.
                this.mTotalTime += t1;
                this.mFrameCount++;
                MLog.i(TAG, "detect took "+t1+"ms, frame index:"+this.mFrameCount);
                return response;
            } catch (Throwable e) {
                MLog.e(TAG, "exp:", e);
            }
            return null;
        }
    }

    private void report() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "report()", new Class[0], Void.TYPE).isSupported) {
            // Average ms per counted frame, rounded: 100 ms over 4 frames gives 25. With no
            // counted frames the division is 0.0/0.0, which is NaN, and Math.round yields 0.
            long cost = Math.round(((double) this.mTotalTime) / ((double) this.mFrameCount));
            UCLogUtil.UC_XM_C09("GestureDetect", 0, "", cost, this.mBizId, 1, this.mModelId, cost);
        }
    }

    public XMediaResponse init(String bizId, String modelId, String generalModel, String markModel, int[] enable_tf) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bizId, modelId, generalModel, markModel, enable_tf}, this, changeQuickRedirect, false, "init(java.lang.String,java.lang.String,java.lang.String,java.lang.String,int[])", new Class[]{String.class, String.class, String.class, String.class, int[].class}, XMediaResponse.class);
        if (proxyResult.isSupported) {
            return (XMediaResponse) proxyResult.result;
        }
        MLog.i(TAG, "init, bizId:" + bizId + "modelId" + modelId);
        // The ids are stored even when the call then returns early, so a repeated init replaces
        // the ids that release later reports.
        this.mBizId = bizId;
        this.mModelId = modelId;
        XMediaResponse response = new XMediaResponse();
        if (this.mNativeInstance != 0) {
            MLog.i(TAG, "already inited, just skip.");
            response.mErrInfo = new ErrorInfo(0, "no error");
            return response;
        }
        // Both checks must pass, and because of short-circuiting loadxNNLibrary is not called when
        // OtherUtils.f() is false. Either failure ends in error 1003.
        if (OtherUtils.f() && XNNJNI.loadxNNLibrary()) {
            // enable_tf must hold exactly two flags, one per model, and a flag of 1 prefixes that
            // model's path with "TFLITE|".
            if (TextUtils.isEmpty(generalModel) || TextUtils.isEmpty(markModel) || enable_tf.length != 2) {
                response.mErrInfo = new ErrorInfo(1001, "parameters error.");
                return response;
            }
            if (enable_tf[0] == 1) {
                generalModel = "TFLITE|" + generalModel;
            }
            if (enable_tf[1] == 1) {
                markModel = "TFLITE|" + markModel;
            }
            long init_t0 = System.currentTimeMillis();
            // Both branches pass an empty config to nativeInit, and the second one also logs it.
            if (OtherUtils.b()) {
                this.mNativeInstance = nativeInit(generalModel, markModel, "");
            } else {
                String xnnConfig = "";
                MLog.i(TAG, new StringBuilder("xnnConfig=").append(xnnConfig).toString());
                this.mNativeInstance = nativeInit(generalModel, markModel, xnnConfig);
            }
            long init_t1 = System.currentTimeMillis();
            MLog.i(TAG, "init done, mNativeInstance: " + this.mNativeInstance + ", cost time:" + (init_t1 - init_t0) + "ms");
            if (this.mNativeInstance == 0) {
                MLog.e(TAG, "init failed.");
                // Native init failure uses code 10003, while 1003 marks the library check and 1001
                // bad parameters.
                response.mErrInfo = new ErrorInfo(10003, "frame xnn algorithm init failed.");
                return response;
            } else {
                response.mErrInfo = new ErrorInfo(0, "no error");
                return response;
            }
        }
        response.mErrInfo = new ErrorInfo(1003, "load library error.");
        return response;
    }

    /**
     * Resetting to 0 makes a repeated release a no-op. Frame totals are cleared after the report,
     * so a later init starts counting anew.
     */
    public void release() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "release()", new Class[0], Void.TYPE).isSupported) {
            MLog.i(TAG, "release, mNativeInstance:" + this.mNativeInstance);
            long t0 = System.currentTimeMillis();
            if (this.mNativeInstance != 0) {
                nativeRelease();
                // report reads the totals, so it has to run before they are reset.
                report();
                this.mTotalTime = 0L;
                this.mFrameCount = 0;
            }
            this.mNativeInstance = 0;
            long t1 = System.currentTimeMillis();
            MLog.i(TAG, "release took " + (t1 - t0) + "ms");
        }
    }
}
