/*
 * Wraps a native XNN image classifier that decides whether a frame shows a smile. init loads a
 * model and stores the native handle, smileDetect classifies frames with that handle and adds
 * timing for the frames it accepts, and release frees the handle and reports the average per-frame
 * time with the ids captured at init. A zero handle means not initialised: smileDetect then
 * returns false, and init does nothing once a handle exists. The expected order is therefore init,
 * any number of smileDetect calls, then release.
 */
package com.ant.phone.xmedia.algorithm;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.ant.phone.xmedia.api.utils.OtherUtils;
import com.ant.phone.xmedia.log.MLog;
import com.ant.phone.xmedia.params.ErrorInfo;
import com.ant.phone.xmedia.params.XMediaResponse;
import com.ant.phone.xmedia.uclog.UCLogUtil;

import xnn.XNNJNI;
import xnn.XNNResult;

public class FaceDetectAlgorithm {
    private static final float CONF_THRESH = 0.8f;
    private static String TAG = "FaceDetectAlgorithm";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Native classifier handle, where 0 means none. init sets it, release clears it, and it is
     * checked before every native call.
     */
    private long mNativeInstance = 0;
    private static final String SMILE_LABEL = "smile";
    private String mBizId;
    private String mModelId;
    /**
     * These hold the sum of detect times and the count of accepted frames since init, and report
     * divides the first by the second.
     */
    private long mTotalTime = 0L;
    private int mFrameCount = 0;

    // 返回true 检测到微笑
    public boolean smileDetect(int[] pixels, int width, int height, int angle, float[] roi4f, float threshold) {
        // When PatchProxy reports the call as supported, its result is returned and the body below
        // is skipped; the other methods follow the same pattern.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pixels, Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(angle), roi4f, Float.valueOf(threshold)}, this, changeQuickRedirect, false, "smileDetect(int[],int,int,int,float[],float)", new Class[]{int[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE, float[].class, Float.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        try {
            if (this.mNativeInstance == 0) {
                MLog.w(TAG, "native not init. skip");
                return false;
            }
            long t0 = System.currentTimeMillis();
            long t1 = t0;
            XNNResult classifyResult = XNNJNI.classifyImage(this.mNativeInstance, pixels, width, height, null);
            // Label names arrive as one string whose first character is dropped and the rest split
            // on '#', so "#neutral#smile" yields ["neutral", "smile"], and these positions index
            // confArray. If the count differs from labelNums, the names cannot be paired with
            // confidences, so the frame is rejected.
            if (!TextUtils.isEmpty(classifyResult.objectName)) {
                String realLabel = classifyResult.objectName.substring(1, classifyResult.objectName.length());
                if (TextUtils.isEmpty(realLabel)) {
                    return false;
                }
                String[] labels = realLabel.split("#");
                if (labels.length != classifyResult.labelNums) {
                    return false;
                }
                // Caller thresholds below 0.8 are raised, so 0.5 becomes 0.8 while 0.9 stays 0.9.
                // The comparison is strict, so a confidence exactly equal to the threshold does
                // not count.
                float threshold2 = Math.max(CONF_THRESH, threshold);
                for (int i = 0; i < labels.length; i++) {
                    if (labels[i].equals(SMILE_LABEL) && classifyResult.confArray[i] > threshold2) {
                        // Timing and the frame count change only on a smile hit, so frames without
                        // a smile and failed frames stay out of the reported average.
                        long t2 = System.currentTimeMillis();
                        this.mTotalTime += t2 - t1;
                        this.mFrameCount++;
                        MLog.i(TAG, "detect took "+(t2-t1)+"ms, frame index:"+this.mFrameCount);
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            MLog.e(TAG, "exp:", e);
        }
        return false;
    }

    private void report() {

        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "report()", new Class[0], Void.TYPE).isSupported) {
            // Average cost in ms, rounded: 250 ms over 3 frames gives 83. With no counted frames
            // the division is 0.0/0.0, which is NaN, and Math.round(NaN) yields 0.
            long cost = Math.round(((double) this.mTotalTime) / ((double) this.mFrameCount));
            UCLogUtil.UC_XM_C09("FaceDetect", 0, "", cost, this.mBizId, 2, this.mModelId, cost);
        }
    }

    public XMediaResponse init(String bizId, String modelId, String modelPath, int engineType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bizId, modelId, modelPath, Integer.valueOf(engineType)}, this, changeQuickRedirect, false, "init(java.lang.String,java.lang.String,java.lang.String,int)", new Class[]{String.class, String.class, String.class, Integer.TYPE}, XMediaResponse.class);
        if (proxyResult.isSupported) {
            return (XMediaResponse) proxyResult.result;
        }
        MLog.i(TAG, "init, bizId:" + bizId + "modelId" + modelId);
        // The ids are stored before the already-initialised check, so a repeated init changes the
        // ids later reported while keeping the existing handle.
        this.mBizId = bizId;
        this.mModelId = modelId;
        XMediaResponse response = new XMediaResponse();
        if (this.mNativeInstance != 0) {
            MLog.i(TAG, "already inited, just skip.");
            response.mErrInfo = new ErrorInfo(0, "no error");
            return response;
        } else if (TextUtils.isEmpty(modelPath)) {
            response.mErrInfo = new ErrorInfo(1001, "parameters error.");
            return response;
        } else {
            // Engine type 1 prefixes "TFLITE|" to the path, and any other value leaves it
            // unchanged.
            if (engineType == 1) {
                modelPath = "TFLITE|" + modelPath;
            }
            long init_t0 = System.currentTimeMillis();
            this.mNativeInstance = XNNJNI.init(OtherUtils.a(modelPath));
            long init_t1 = System.currentTimeMillis();
            MLog.i(TAG, "init done, mNativeInstance: " + this.mNativeInstance + ", cost time:" + (init_t1 - init_t0) + "ms");
            // A zero handle leaves the object uninitialised, so a later init can try again.
            if (this.mNativeInstance == 0) {
                MLog.e(TAG, "init failed.");
                response.mErrInfo = new ErrorInfo(1003, "init xnn error.");
                return response;
            } else {
                response.mErrInfo = new ErrorInfo(0, "no error");
                return response;
            }
        }
    }

    /**
     * Native release and the report run only for a live handle. Resetting to 0 makes a second
     * release a no-op; the time and frame totals are cleared after the report.
     */
    public void release() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "release()", new Class[0], Void.TYPE).isSupported) {
            MLog.i(TAG, "release, mNativeInstance:" + this.mNativeInstance);
            long t0 = System.currentTimeMillis();
            if (this.mNativeInstance != 0) {
                XNNJNI.release(this.mNativeInstance);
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
