/*
 * Wraps a native pose model behind XnnWrapper. init loads the model once and creates the
 * statistics holder. poseDetect maps a normalized region of interest on the displayed, rotated
 * frame into the raw buffer's coordinates and turns the native output into skeleton point results.
 * release frees the native side and reports averaged timings. Calls go init, then any number of
 * poseDetect, then release; poseDetect returns null until init has produced a nonzero native
 * handle, and the frame count and time totals shared by poseDetect and release are reported once
 * and then reset.
 */
package com.ant.phone.xmedia.algorithm;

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
import com.ant.phone.xmedia.xnn.XnnWrapper;

import java.util.ArrayList;
import java.util.List;

import xnn.XNNResult;

public class PoseDetectAlgorithm {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "PoseDetectAlgorithm";
    /**
     * Nonzero native handle from XnnWrapper.init; zero means not initialized or init failed, and
     * both init and poseDetect branch on it.
     */
    private long mNativeInstance = 0;
    private XnnWrapper mXnnWrapper;
    private int mModelType = 0;
    private String mModelPath;

    /**
     * Passed to every native detect call and read back for per-stage xnn times; it is created only
     * on a successful init and nulled in release, so its presence is what makes release report.
     */
    private XnnWrapper.Statistics mStatistics;
    /**
     * Counts only frames that produced a response; report divides both time totals by it.
     */
    private long mFrameCount = 0;
    private long mTotalTime = 0;
    private long mXnnTotalTime = 0;

    private void report() {
        // When the PatchProxy call reports the method as supported, its handling replaces this
        // body; every method in this class begins the same way.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "report()", new Class[0],
                          Void.TYPE).isSupported) {
            return;
        }
        // Per-frame averages in ms, e.g. 3 frames totaling 100 ms give round(33.3) = 33; with no
        // frames, 0.0/0.0 is NaN and Math.round returns 0.
        long avgTime = Math.round((double) mTotalTime / (double) mFrameCount);
        long avgXnnTime = Math.round((double) mXnnTotalTime / (double) mFrameCount);
        UCLogUtil.UC_XM_C09("PoseDetect", 0, "", avgTime, mStatistics.bizId, 0, mStatistics.modelId,
                            avgXnnTime);
    }

    public XMediaResponse init(String bizId, String modelId, String modelPath, int modelType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bizId, modelId, modelPath, Integer.valueOf(modelType)}, this, changeQuickRedirect, false, "init(java.lang.String,java.lang.String,java.lang.String,int)", new Class[]{String.class, String.class, String.class, Integer.TYPE}, XMediaResponse.class);
        if (proxyResult.isSupported) {
            return (XMediaResponse) proxyResult.result;
        }
        MLog.i(TAG, "init, modelPath:" + modelPath + ",modelType:" + modelType + ",bizId:" + bizId);
        mModelPath = modelPath;
        mModelType = modelType;
        XMediaResponse response = new XMediaResponse();
        // 重复调用，直接返回
        if (mNativeInstance != 0) {
            MLog.i(TAG, "already inited, just skip.");
            response.mErrInfo = new ErrorInfo(0, "no error");
            return response;
        }
        long start = System.currentTimeMillis();
        // Model type 1 reaches the native side as the path with a "TFLITE|" prefix; other types
        // pass the path unchanged.
        if (mModelType == 1) {
            mModelPath = "TFLITE|" + modelPath;
        }

        mXnnWrapper = new XnnWrapper();
        if (OtherUtils.skipXnnConfig()) {
            mNativeInstance = mXnnWrapper.init(mModelPath);
        } else {
            String xnnConfig = "";
            MLog.i(TAG, "xnnConfig=" + xnnConfig);
            mNativeInstance = mXnnWrapper.init(mModelPath, xnnConfig);
        }
        long initTime = System.currentTimeMillis() - start;
        MLog.i(TAG, "init done, mNativeInstance: " + mNativeInstance + ", cost time:" + initTime + "ms");
        // A zero handle means failure: error 10003 is returned and mStatistics stays null, so a
        // later release does not report.
        if (mNativeInstance == 0) {
            MLog.i(TAG, "frame xnn algorithm init failed.");
            response.mErrInfo = new ErrorInfo(10003, "frame xnn algorithm init failed.");
        } else {
            response.mErrInfo = new ErrorInfo(0, "no error");
            mStatistics = new XnnWrapper.Statistics();
            mStatistics.bizId = bizId;
            mStatistics.modelId = modelId;
        }
        return response;
    }

    public XMediaResponse poseDetect(byte[] imageData, int imageWidth, int imageHeight, int imageRotation, float[] roi, boolean nir) {
        XMediaResponse xMediaResponse;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{imageData, Integer.valueOf(imageWidth), Integer.valueOf(imageHeight), Integer.valueOf(imageRotation), roi, Byte.valueOf(nir ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "poseDetect(byte[],int,int,int,float[],boolean)", new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE, float[].class, Boolean.TYPE}, XMediaResponse.class);
        if (proxyResult.isSupported) {
            return (XMediaResponse) proxyResult.result;
        }
        long start = System.currentTimeMillis();
        try {
            if (mNativeInstance == 0) {
                MLog.w(TAG, "xnn not init. skip");
                return null;
            }
            // nw and nh are the frame size after rotation, the frame the roi fractions refer to;
            // 90 and 270 swap width and height.
            int nw = imageWidth;
            int nh = imageHeight;
            if (imageRotation == 90 || imageRotation == 270) {
                nw = imageHeight;
                nh = imageWidth;
            }
            int roiWidth;
            int roiHeight;
            int roiX;
            int roiY;
            // roi holds x, y, width and height as fractions of the rotated frame; e.g. nw = 720
            // with roi[0] = 0.25 and roi[2] = 0.5 gives roiX = 180 and roiWidth = 360, truncated
            // toward zero.
            if (roi != null) {
                MLog.i(TAG, "roi:(" + roi[0] + "," + roi[1] + "," + roi[2] + "," + roi[3] + ")");
                roiX = (int) (nw * roi[0]);
                roiY = (int) (nh * roi[1]);
                roiWidth = (int) (nw * roi[2]);
                roiHeight = (int) (nh * roi[3]);
            } else {
                // 全图检测
                roiX = 0;
                roiY = 0;
                roiWidth = nw;
                roiHeight = nh;
            }
            // The native call takes the opposite angle: 90 becomes 270, 270 becomes 90, 180 stays
            // 180, and 0 stays 0 through the 360 check.
            int cameraAngle = 360 - imageRotation;
            if (360 == cameraAngle) {
                cameraAngle = 0;
            }
            int[] rect = null;
            // rect is the roi moved back into the unrotated buffer as x, y, width, height. For
            // 180, with nh = 1280, roiY = 100 and roiHeight = 200, y becomes 1280 - 200 - 100 =
            // 980 while x is kept. Any rotation other than 0, 90, 180 or 270 returns null.
            if (imageRotation == 0) {
                rect = new int[]{roiX, roiY, roiWidth, roiHeight};
            } else if (imageRotation == 90) {
                rect = new int[]{roiY, roiX, roiHeight, roiWidth};
            } else if (imageRotation == 180) {
                rect = new int[]{roiX, nh - roiHeight - roiY, roiWidth, roiHeight};
            } else if (imageRotation == 270) {
                rect = new int[]{nh - roiHeight - roiY, roiX, roiHeight, roiWidth};
            } else {
                MLog.e(TAG, "rotation is not supported.");
                return null;
            }

            XNNResult xnnResult = mXnnWrapper.poseDetect(imageData, imageWidth, imageHeight, rect, cameraAngle, nir, mStatistics);
            if (xnnResult == null) {
                MLog.i(TAG, "detect return null..");
                return null;
            }
            if (0 != xnnResult.retCode) {
                MLog.i(TAG, "detect retCode=" + xnnResult.retCode);
                return null;
            }

            XMediaResponse response = new XMediaResponse();
            response.mErrInfo = new ErrorInfo(0, "no error");
            List<XMediaResult> resultList = new ArrayList();
            // posArray holds interleaved x,y pairs, one per keypoint, and confArray holds one
            // confidence per keypoint; each keypoint becomes a zero-size box labeled skeleton at
            // that point.
            for (int i = 0; i < xnnResult.posArray.length / 2; i++) {
                XMediaDetectResult xMediaResult = new XMediaDetectResult();
                xMediaResult.mLabel = "skeleton";
                xMediaResult.mConfidence = xnnResult.confArray[i];
                xMediaResult.mBoundingBox = new BoundingBox(xnnResult.posArray[2 * i], xnnResult.posArray[2 * i + 1], 0, 0);

                resultList.add(xMediaResult);
            }
            response.mResult = resultList;
            mFrameCount++;

            // xnnDuration sums the stage times the native call just wrote into mStatistics for
            // this frame.
            long duration = System.currentTimeMillis() - start;
            long xnnDuration = 0;
            for (long l : mStatistics.xnnTimeArray) {
                xnnDuration += l;
            }
            MLog.i(TAG, "detect took " + duration + "ms, xnn " + xnnDuration + "ms, frame index:" + mFrameCount);
            mTotalTime += + duration;
            mXnnTotalTime += xnnDuration;
            return response;
        } catch (Throwable e) {
            MLog.e(TAG, "exp:", e);
            return null;
        }
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "release()", new Class[0],
                          Void.TYPE).isSupported) {
            return;
        }
        MLog.i(TAG, "release, mNativeInstance:" + mNativeInstance);
        long start = System.currentTimeMillis();
        // Dropping the wrapper and zeroing the handle lets a later init load a model again instead
        // of skipping.
        if (mXnnWrapper != null) {
            mXnnWrapper.release();
            mXnnWrapper = null;
            mNativeInstance = 0;
        }
        // Reporting happens only after a successful init; the counters are then reset so a new
        // session averages from zero.
        if (null != mStatistics) {
            report();
            mStatistics = null;
            mFrameCount = 0;
            mTotalTime = 0;
            mXnnTotalTime = 0;
        }
        MLog.i(TAG, "release took " + (System.currentTimeMillis() - start) + "ms");
    }
}
