/*
 * Runs text recognition on camera frames on a separate handler thread and reports the results
 * through an XMediaCallback. init stores the models, mode, ROI and callback, creates the
 * ImageReceiver once, and queues an uninit message followed by an init message. After start sets
 * the running flag, each YUV frame from the receiver is filtered by the running flag, the native
 * handle, the autoshoot throttle and shake state, and the busy flag. A frame that passes is copied
 * into a reused buffer and queued as an OCR or EAST message, chosen by the mode bits. The worker
 * thread maps the ROI to the frame rotation, calls OcrWrapper and builds a response with bitmaps.
 * stop drops pending work, releases the native instance and quits the thread, waiting on a lock
 * until the quit has run.
 */
package com.ant.phone.xmedia.algorithm;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.ant.phone.xmedia.XMediaEngine;
import com.ant.phone.xmedia.api.utils.FrameCapture;
import com.ant.phone.xmedia.api.utils.ImageUtils;
import com.ant.phone.xmedia.api.utils.OtherUtils;
import com.ant.phone.xmedia.api.utils.ShakeDetector;
import com.ant.phone.xmedia.config.ConfigManager;
import com.ant.phone.xmedia.data.DebugSwitch;
import com.ant.phone.xmedia.log.MLog;
import com.ant.phone.xmedia.ocr.OcrEastResult;
import com.ant.phone.xmedia.ocr.OcrResult;
import com.ant.phone.xmedia.ocr.OcrWrapper;
import com.ant.phone.xmedia.params.ErrorInfo;
import com.ant.phone.xmedia.params.XMediaOcrEastResult;
import com.ant.phone.xmedia.params.XMediaOcrResult;
import com.ant.phone.xmedia.params.XMediaResponse;
import com.ant.phone.xmedia.params.XMediaResult;
import com.ant.phone.xmedia.receiver.ImageReceiver;
import com.ant.phone.xmedia.receiver.ReceiverHolder;
import com.ant.phone.xmedia.uclog.OCRReport;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xnn.XNNJNI;

/**
 * ocr pipeline
 */
public class OcrAlgorithm implements ReceiverHolder {

    private static final String TAG = "OcrAlgorithm";

    /**
     * Passed to the PatchProxy.proxy check at the top of this class's methods. When the proxy
     * reports isSupported, the method returns at once, and sendMsg returns the proxy's result
     * instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Handle returned by XNNJNI.init or initWithConfiger. Zero means no native instance, and both
     * the frame callback and the worker handlers test for zero before doing any work.
     */
    private long mNativeInstance = 0;
    private OcrWrapper mOcrWrapper;

    private ImageReceiver mReceiver;
    /**
     * Set on the camera callback thread when a frame is queued, and cleared on the worker thread
     * in the handlers' finally blocks or in handleUninit. While it is true, new frames are
     * dropped, so at most one recognition message is pending or running.
     */
    private volatile boolean mIsBusy = false;

    private HandlerThread mThread = null;
    private WorkHandler mHandler = null;
    /**
     * Bit flags: 0x10 selects plain OCR (MSG_OCR), and without it frames go to MSG_OCR_EAST. 0x20
     * turns on the 400 ms throttle and the shake check. For example, mode 0x30 gives throttled
     * plain OCR.
     */
    private int mMode = 0x10; // ocr
    private FrameCapture mFrameCapture;
    private int mFrameCount = 0;
    /**
     * Written by start and stop on the caller's thread and read on both the camera and worker
     * threads, hence volatile.
     */
    private volatile boolean mIsRunning = false;
    /**
     * Last rotation reported by the receiver. The worker reads it later to swap dimensions and
     * choose the ROI mapping, so it reflects the newest frame rather than the queued one.
     */
    private int mRotation = 0;
    /**
     * Frame counter used only while DebugSwitch is enabled, to capture every 60th frame.
     */
    private int mIndex = 0;
    /**
     * Monitor for the stop/quit handshake: stop waits on it and handleQuit notifies it.
     */
    private Object mLock = new Object();
    private int mModelType = 0;
    private String mModelPath;
    private String[] mExtraModels;
    private int[] mExtraModelTypes;
    /**
     * Fractions of the rotated frame in the order left, top, right, bottom. Null means the whole
     * frame is used.
     */
    private float[] mROI;
    /**
     * Time the last frame was dispatched; the autoshoot throttle measures from it.
     */
    private long mCurrentTime = 0;
    private static final int TIME_INTERVAL = 400;


    private static final int MSG_INIT = 0;
    private static final int MSG_OCR = 1;
    private static final int MSG_UNINIT = 2;
    private static final int MSG_QUIT = 3;
    private static final int MSG_OCR_EAST = 4;

    private ShakeDetector mShakeDetecotr;

    private OCRReport mReport;
    private XMediaEngine.XMediaCallback mXMediaCallback;
    /**
     * Private copy of the latest dispatched frame, which the worker thread reads. It is
     * reallocated only when the frame size changes.
     */
    private byte[] mYuvBuffer;


    /**
     * Receives frames from the ImageReceiver and decides whether to queue one for recognition.
     */
    private ImageReceiver.ImageCallback mCallback = new ImageReceiver.ImageCallback() {

        public static ChangeQuickRedirect changeQuickRedirect;

        public void onYuvFrameAvailable(byte[] data, int w, int h, int rotation) {
            if (PatchProxy.proxy(new Object[]{data, new Integer(w), new Integer(h), new Integer(rotation)}, this, changeQuickRedirect, false, "onYuvFrameAvailable(byte[],int,int,int)", new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            MLog.i(TAG, "############onYuvFrameAvailable begin" + ", w:" + w + ", h:" + h + ", rotation:" + rotation);

            // Debug aid: on every 60th frame, the same data is captured twice, once unrotated and
            // once with the reported rotation.
            if (DebugSwitch.enabled) {
                mIndex++;
                if (mIndex % 60 == 0) {
                    if (mFrameCapture == null) {
                        mFrameCapture = new FrameCapture();
                    }
                    mFrameCapture.capture(data, w, h, 0);
                    mFrameCapture.capture(data, w, h, rotation);
                }
            }

            // The rotation is stored before the running check, so the worker sees the latest value
            // even for frames dropped here.
            mRotation = rotation;
            if (!mIsRunning) {
                MLog.i(TAG, "not running yet, return\n");
                return;
            }

            if (mNativeInstance == 0) {
                MLog.i(TAG, "onYuvFrameAvailable but xnn not initialized, just return.\n");
                return;
            }

            // Autoshoot example: if the last dispatch was at 1000 ms and this frame arrives at
            // 1300 ms, the interval is 300, below 400, so the frame is dropped. Without bit 0x20
            // there is no throttle.
            long now = System.currentTimeMillis();
            long interval = now - mCurrentTime;
            if ((mMode & 0x00000020) == 0x20) { //autoshoot
                if (interval < TIME_INTERVAL) {
                    MLog.i(TAG, "onYuvFrameAvailable but xnn is not ready, just return.\n");
                    return;
                }
                if (mShakeDetecotr != null && mShakeDetecotr.isShaking) {
                    MLog.i(TAG, "onYuvFrameAvailable but device is shaking, just return.\n");
                    return;
                }
            }

            if (mIsBusy) {
                MLog.i(TAG, "onYuvFrameAvailable but xnn is busy, just return.\n");
                return;
            }
            // The timestamp and busy flag are set only once the frame is accepted, so dropped
            // frames never push the throttle window forward.
            mCurrentTime = System.currentTimeMillis();

            mIsBusy = true;

            //yuv data process
            if (mYuvBuffer == null || mYuvBuffer.length != data.length) {
               mYuvBuffer = new byte[data.length];
                MLog.i(TAG, "mYuvBuffer construct, size: "+data.length);
            }
            long start = System.currentTimeMillis();
            System.arraycopy(data,0,mYuvBuffer,0,mYuvBuffer.length);
            MLog.i(TAG, "arraycopy took "+(System.currentTimeMillis() - start)+"ms");
            Message msg = Message.obtain();

            if ((mMode & 0x00000010) == 0x10) {
                msg.what = MSG_OCR;
            } else { //xtag
                msg.what = MSG_OCR_EAST;
            }

            // Only the width and height travel in the message. The pixel data stays in mYuvBuffer
            // and the rotation in mRotation.
            msg.arg1 = w;
            msg.arg2 = h;

            sendMsg(msg);

            MLog.i(TAG, "onYuvFrameAvailable end\n\n");
        }

        public void onRgbFrameAvailable(byte[] data, int w, int h) {
        }
    };

    /**
     * Runs on the worker thread. It creates the native instance and OcrWrapper, or reports error
     * 1001 for bad extra models or 10003 when the native init returns 0. If an instance already
     * exists it does nothing, which is why init queues an uninit first.
     */
    private void handleInit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "handleInit()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MLog.i(TAG, "handleInit...");

        mFrameCount = 0;
        long start = System.currentTimeMillis();
        if (mNativeInstance != 0) {
            MLog.i(TAG, "handleInit but already inited, just skip.");
        } else {
            String model_path = mModelPath;
            // A model type of 1 marks the main model by prefixing "TFLITE|". The first entry of
            // mExtraModelTypes does the same for the recognition model.
            if (mModelType == 1) {
                model_path = "TFLITE|" + model_path;
            }

            // At least three extra models are needed: recognition, LSTM and Chinese, taken in that
            // order. Any of them being null or empty sends the parameters error.
            if (mExtraModels == null || mExtraModels.length < 3) {

                MLog.i(TAG, "handleInit.mExtraModels is null or < 3");
                if (mXMediaCallback != null) {
                    XMediaResponse response = new XMediaResponse();
                    response.mErrInfo = new ErrorInfo(1001, "parameters error.");
                    response.mMode = mMode;
                    mXMediaCallback.onResponse(response);
                }
                return;

            } else {
                String xnnRecModel = mExtraModels[0];
                String xnnLSTMModel = mExtraModels[1];
                String xnnChineseModel = mExtraModels[2];
                if (!TextUtils.isEmpty(xnnRecModel) && !TextUtils.isEmpty(xnnLSTMModel)
                        && !TextUtils.isEmpty(xnnChineseModel)) {
                    if (mExtraModelTypes != null && mExtraModelTypes.length > 0
                            && mExtraModelTypes[0] == 1) {
                        xnnRecModel = "TFLITE|" + xnnRecModel;
                    }

                    String config = "";
                    if (OtherUtils.shouldInitWithoutConfig()) {
                        mNativeInstance = XNNJNI.init(OtherUtils.toNativeArg(model_path));
                    } else {
                        // A config is fetched only in plain OCR mode. In EAST mode an empty config
                        // string is passed instead.
                        if ((mMode & 0x00000010) == 0x10) {
                            config = ConfigManager.getInstance().getXNNConfig();
                        }
                        mNativeInstance = XNNJNI.initWithConfiger(OtherUtils.toNativeArg(model_path),OtherUtils.toNativeArg(config));
                    }
                    // The wrapper is built even when the handle is 0. The zero check that follows
                    // then reports failure, and the frame handlers skip work while the handle
                    // stays 0.
                    mOcrWrapper = new OcrWrapper(mNativeInstance, xnnRecModel, xnnLSTMModel, xnnChineseModel);
                    long end = System.currentTimeMillis();
                    MLog.i(TAG, "init done, mNativeInstance: " + mNativeInstance + ", cost time:" + (end - start) + "ms");
                    if (mNativeInstance == 0) {
                        MLog.i(TAG, "frame xnn algorithm init failed.");
                        if (mXMediaCallback != null) {
                            XMediaResponse response = new XMediaResponse();
                            response.mErrInfo = new ErrorInfo(10003, "frame xnn algorithm init failed.");
                            response.mMode = mMode;
                            mXMediaCallback.onResponse(response);
                        }
                    }
                    return;
                } else {
                    MLog.i(TAG, "handleInit.xnnRecModel:" + xnnRecModel + ",lstmModel:" + xnnLSTMModel);
                    if (mXMediaCallback != null) {
                        XMediaResponse response = new XMediaResponse();
                        response.mErrInfo = new ErrorInfo(1001, "parameters error.");
                        response.mMode = mMode;
                        mXMediaCallback.onResponse(response);
                    }
                    return;
                }

            }

        }

    }

    /**
     * Runs on the worker thread as its last message. It flushes the report, quits the looper, and
     * always notifies mLock, even after an exception, so stop's wait can end before its 2500 ms
     * timeout.
     */
    private void handleQuit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "handleQuit()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        try {
            if (mReport != null) {
                mReport.report();
            }
            mThread.getLooper().quit();
        } catch (Exception e) {
            MLog.e(TAG, "quit exp:", e);
        } finally {
            MLog.i(TAG, "thread quit");
            synchronized (mLock) {
                mLock.notifyAll();
                MLog.i(TAG, "notifyAll");
            }
        }
    }

    /**
     * Releases the wrapper before the native handle it was built with. It also clears the busy
     * flag, so frames can be accepted again after a reinit.
     */
    private void handleUninit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "handleUninit()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MLog.i(TAG, "handleUninit, mNativeInstance:" + mNativeInstance);
        long start = System.currentTimeMillis();

        if (mOcrWrapper != null) {
            mOcrWrapper.release();
            mOcrWrapper = null;
        }

        if (mNativeInstance != 0) {
            XNNJNI.release(mNativeInstance);
            mNativeInstance = 0;
        }

        mIsBusy = false;
        MLog.i(TAG, "handleUninit took " + (System.currentTimeMillis() - start) + "ms");
    }

    /**
     * Runs on the worker thread for MSG_OCR. It maps the ROI to the frame orientation, calls
     * OcrWrapper.recognize on mYuvBuffer and delivers one XMediaOcrResult. The finally block
     * clears mIsBusy on every path, including the early returns, which would otherwise block all
     * later frames.
     */
    private void handleYuvOcr(int w, int h) {
        if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h)}, this, changeQuickRedirect, false, "handleYuvOcr(int,int)", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        MLog.i(TAG, "handleYuvOcr.w=" + w + ",h=" + h);
        long start = System.currentTimeMillis();
        try {
            if (mNativeInstance == 0) {
                MLog.w(TAG, "xnn not init. skip");
                return;
            }

            int finalW = w;
            int finalH = h;
            // At 90 or 270 degrees the upright image is the frame with width and height swapped.
            // For example, a 1280x720 frame becomes finalW 720 and finalH 1280.
            if (mRotation == 90 || mRotation == 270) {
                finalW = h;
                finalH = w;
            }

            int left = 0;
            int top = 0;
            int right = finalW;
            int bottom = finalH;
            // roi
            if (mROI != null) {
                MLog.i(TAG, "handleYuvOcr with roi:(" + mROI[0] + "," + mROI[1] + "," + mROI[2] + "," + mROI[3] + ")");
                // Fractions are truncated to pixels. With finalW 720, finalH 1280 and ROI {0.1,
                // 0.2, 0.9, 0.8}, this gives left 72, top 256, right 648, bottom 1024.
                int pixLeft = (int) (finalW * mROI[0]);
                int pixTop = (int) (finalH * mROI[1]);
                int pixRight = (int) (finalW * mROI[2]);
                int pixBottom = (int) (finalH * mROI[3]);
                left = pixLeft;
                top = pixTop;
                right = pixRight;
                bottom = pixBottom;
            }

            if (!mIsRunning) {
                MLog.i(TAG, "handleYuvOcr not running, return.");
                return;
            }

            // The direction passed on is the opposite rotation: 90 gives 270, and 0 stays 0
            // instead of 360.
            int direction = 360 - mRotation;
            if (360 == direction) {
                direction = 0;
            }

            int[] roi;
            // The ROI is reordered for the orientation of the raw frame. At 90 degrees, the
            // example {72, 256, 648, 1024} becomes {256, 72, 1024, 648}. Rotations other than 0,
            // 90, 180 and 270 are rejected.
            if (mRotation == 0) {
                roi = new int[]{left, top, right, bottom};
            } else if (mRotation == 90) {
                roi = new int[]{top, left, bottom, right};
            } else if (mRotation == 180) {
                roi = new int[]{left, finalH - bottom - top, right, bottom};
            } else if (mRotation == 270) {
                roi = new int[]{finalH - bottom - top, left, bottom, right};
            } else {
                MLog.e(TAG, "rotation is not supported.");
                return;
            }

            // right and bottom are also passed separately as the upright extent of the region.
            OcrResult result = mOcrWrapper.recognize(mYuvBuffer, w, h, roi, direction, right, bottom, mReport);
            if (result == null) {
                MLog.i(TAG, "handleYuvOcr.ocrRecognize return null..");
                return;
            }

            // Only a zero return code with non-empty text counts as a result. Anything else is
            // logged and dropped without a callback.
            if (result.retCode != 0 || TextUtils.isEmpty(result.recognizeResult)) {
                MLog.i(TAG, "handleYuvOcr.ocrRecognize retCode=" + result.retCode + ",result=" + result.recognizeResult);
                return;
            } else {
                MLog.i(TAG, "handleYuvOcr.result=" + result.recognizeResult);
            }

            // Checked again after recognition, so a result that finishes after stop() is not
            // delivered.
            if (!mIsRunning) {
                MLog.i(TAG, "handleYuvOcr not running, return.");
                return;
            }
            if (mReport != null) {
                mReport.setTotalCost(System.currentTimeMillis() - start);
                mReport.setResult(0);
                mReport.setRegResult(result.recognizeResult);
            }

            if (mXMediaCallback != null) {
                XMediaResponse response = new XMediaResponse();
                response.mErrInfo = new ErrorInfo(0, "no error");
                // 16 is the plain OCR mode bit 0x10.
                response.mMode = 16;
                List<XMediaResult> results = new ArrayList<>(1);
                XMediaOcrResult xmediaResult = new XMediaOcrResult();
                xmediaResult.ocrResult = result.recognizeResult;
                xmediaResult.thumbnailWidth = result.thumbnailWidth;
                xmediaResult.thumbnailHeight = result.thumbnailHeight;
                xmediaResult.roiWidth = result.roiWidth;
                xmediaResult.roiHeight = result.roiHeight;
                xmediaResult.argb = result.argb;
                xmediaResult.roiArgb = result.roiargb;
                xmediaResult.cropRoiWidth = result.cropRoiWidth;
                xmediaResult.cropRoiHeight = result.cropRoiHeight;
                xmediaResult.cropRoiArgb = result.cropRoiArgb;
                results.add(xmediaResult);
                response.mResult = results;
                // cardImage comes from the ROI pixels and labelImage from the thumbnail pixels,
                // both built from ARGB arrays the wrapper returned.
                Bitmap cardImage = ImageUtils.argbToBitmap(result.roiargb, result.roiWidth, result.roiHeight);
                Bitmap labelImage = ImageUtils.argbToBitmap(result.argb, result.thumbnailWidth, result.thumbnailHeight);
                response.mExtraData = new HashMap<>();
                response.mExtraData.put("cardImage", cardImage);
                response.mExtraData.put("labelImage", labelImage);

                mXMediaCallback.onResponse(response);
            }

        } catch (Throwable e) {
            MLog.e(TAG, "handleYuvOcr exp:", e);
        } finally {
            mIsBusy = false;
        }

        // Reached only when the try block runs to its end or throws; the early returns skip this
        // count.
        mFrameCount++;
        MLog.i(TAG, "handleYuvOcr took " + (System.currentTimeMillis() - start) + "ms, frame index:" + mFrameCount);
    }

    /**
     * Runs on the worker thread for MSG_OCR_EAST. The ROI steps match handleYuvOcr, but it calls
     * recognizeEast, which returns several boxes. Each box with text becomes an
     * XMediaOcrEastResult with normalized coordinates.
     */
    private void handleYuvOcrEast(int w, int h) {
        if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h)}, this, changeQuickRedirect, false, "handleYuvOcrEast(int,int)", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        MLog.i(TAG, "handleYuvOcrEast.w=" + w + ",h=" + h);
        long start = System.currentTimeMillis();
        try {
            if (mNativeInstance == 0) {
                MLog.w(TAG, "xnn not init. skip");
                return;
            }

            int finalW = w;
            int finalH = h;
            if (mRotation == 90 || mRotation == 270) {
                finalW = h;
                finalH = w;
            }

            int left = 0;
            int top = 0;
            int right = finalW;
            int bottom = finalH;
            // roi
            if (mROI != null) {
                MLog.i(TAG, "handleYuvOcrEast with roi:(" + mROI[0] + "," + mROI[1] + "," + mROI[2] + "," + mROI[3] + ")");
                int pixLeft = (int) (finalW * mROI[0]);
                int pixTop = (int) (finalH * mROI[1]);
                int pixRight = (int) (finalW * mROI[2]);
                int pixBottom = (int) (finalH * mROI[3]);
                left = pixLeft;
                top = pixTop;
                right = pixRight;
                bottom = pixBottom;
            }

            if (!mIsRunning) {
                MLog.i(TAG, "handleYuvOcrEast not running, return.");
                return;
            }

            int direction = 360 - mRotation;
            if (360 == direction) {
                direction = 0;
            }

            int[] roi;
            if (mRotation == 0) {
                roi = new int[]{left, top, right, bottom};
            } else if (mRotation == 90) {
                roi = new int[]{top, left, bottom, right};
            } else if (mRotation == 180) {
                roi = new int[]{left, finalH - bottom - top, right, bottom};
            } else if (mRotation == 270) {
                roi = new int[]{finalH - bottom - top, left, bottom, right};
            } else {
                MLog.e(TAG, "handleYuvOcrEast is not supported.");
                return;
            }

            OcrEastResult[] results = mOcrWrapper.recognizeEast(mYuvBuffer,w, h, roi, direction, right, bottom, mReport);
            if (results == null) {
                MLog.i(TAG, "handleYuvOcrEast.ocrRecognize return null..");
                return;
            }

            // An empty array is treated like null: nothing is reported.
            if (results.length == 0) {
                MLog.i(TAG, "handleYuvOcrEast.ocrRecognize result is empty");
                return;
            }

            if (!mIsRunning) {
                MLog.i(TAG, "handleYuvOcrEast not running, return.");
                return;
            }
            if (mReport != null) {
                mReport.setTotalCost(System.currentTimeMillis() - start);
                mReport.setResult(0);
                mReport.setRegResult("");
            }

            if (mXMediaCallback != null) {
                XMediaResponse response = new XMediaResponse();
                response.mErrInfo = new ErrorInfo(0, "no error");
                // 32 is the mode bit 0x20.
                response.mMode = 32;
                List<XMediaResult> xmediaResults = new ArrayList<>(1);
                for (int i = 0; i < results.length; i++) {
                    OcrEastResult ocrEastResult = results[i];
                    // Boxes with empty text are skipped. If all are empty, response.mResult stays
                    // null and the callback below is not called.
                    if (TextUtils.isEmpty(ocrEastResult.recognizeResult)) {
                        MLog.i(TAG, "ocrEastResult.recognizeResult is empty");
                    } else {
                        XMediaOcrEastResult xMediaEastResult = new XMediaOcrEastResult();
                        xMediaEastResult.ocrConf = ocrEastResult.recognizeConf;
                        xMediaEastResult.ocrResult = ocrEastResult.recognizeResult;
                        xMediaEastResult.boxCoord = new float[8];
                        // normalize box coordinates: even indices are x, odd are y
                        for (int j = 0; j < xMediaEastResult.boxCoord.length; j++) {
                            // x values are divided by right and y values by bottom. For example, x
                            // 324 with right 648 becomes 0.5.
                            if(j%2 == 0){
                                xMediaEastResult.boxCoord[j] = ocrEastResult.boxCoord[j] / right;
                            }else{
                                xMediaEastResult.boxCoord[j] = ocrEastResult.boxCoord[j] / bottom;
                            }
                        }
                        MLog.i(TAG, "xMediaEastResult" + xMediaEastResult.toString());
                        xmediaResults.add(xMediaEastResult);
                        response.mResult = xmediaResults;
                    }
                }

                if(response.mResult != null){
                    // The bitmap is rebuilt from the YUV copy with the current rotation, then
                    // cropped to the pixel ROI in that orientation.
                    Bitmap cardImage = ImageUtils.yuvToBitmap(mYuvBuffer, w, h, mRotation);
                    Bitmap labelImage = ImageUtils.cropBitmap(cardImage, left, top, right, bottom);
                    response.mExtraData = new HashMap<>();
                    response.mExtraData.put("cardImage", cardImage);
                    response.mExtraData.put("labelImage", labelImage);
                    mXMediaCallback.onResponse(response);
                }
            }

        } catch (Throwable e) {
            MLog.e(TAG, "handleYuvOcrTag exp:", e);
        } finally {
            mIsBusy = false;
        }

        mFrameCount++;
        MLog.i(TAG, "handleYuvOcrEast took " + (System.currentTimeMillis() - start) + "ms, frame index:" + mFrameCount);
    }

    /**
     * Synchronized on this, like the handler reset in stop, so creating the thread and clearing
     * the handler never interleave.
     */
    private synchronized void initHandler() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initHandler()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mHandler == null) {
            mThread = new HandlerThread("XMedia_OCRThread_" + System.currentTimeMillis());
            mThread.start();
            mHandler = new WorkHandler(this, mThread.getLooper());
            MLog.d(TAG, "ocr work thread prepared.");
        }
    }

    /**
     * Does nothing when no live thread and looper exist, since there is then nothing to remove.
     */
    private void removeMsg(int msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(msg)}, this, changeQuickRedirect, false, "removeMsg(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mHandler == null || mThread == null || !mThread.isAlive() || mHandler.getLooper() == null) {
            return;
        }

        MLog.i(TAG, "removeMessages what: " + msg);
        mHandler.removeMessages(msg);
    }

    /**
     * Creates the worker thread on demand when none exists or the old one has died, so init can be
     * called again after stop.
     */
    private boolean sendMsg(Message msg) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "sendMsg(android.os.Message)", new Class[]{Message.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        boolean ret;
        if (mHandler == null || mThread == null || !mThread.isAlive() || mHandler.getLooper() == null) {
            initHandler();
            ret = mHandler.sendMessage(msg);
        } else {
            ret = mHandler.sendMessage(msg);
        }
        return ret;
    }

    /**
     * Called while handling MSG_INIT, so it applies to the worker thread. On an uncaught exception
     * it logs the stack and releases the native instance and wrapper, but does not reset the
     * fields.
     */
    private void setExceptionHandler() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "setExceptionHandler()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            public static ChangeQuickRedirect changeQuickRedirect;

            public void uncaughtException(Thread thread, Throwable e) {
                if (PatchProxy.proxy(new Object[]{thread, e}, this, changeQuickRedirect, false, "uncaughtException(java.lang.Thread,java.lang.Throwable)", new Class[]{Thread.class, Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                MLog.e(TAG, "uncaughtException###, thread name:" + thread.getName() + ", thread id:" + thread.getId() + ",ex:" + e.getMessage());
                StackTraceElement[] stack = e.getStackTrace();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < stack.length; i++) {
                    sb.append(stack[i].toString());
                    sb.append("\n");
                }
                MLog.e(TAG, "exception stack:\n" + sb.toString());
                if (mNativeInstance != 0) {
                    XNNJNI.release(mNativeInstance);
                }
                if (mOcrWrapper != null) {
                    mOcrWrapper.release();
                }
            }

        });
    }

    /**
     * Dispatches queued messages to the handler methods on the worker thread. It holds the
     * algorithm only weakly and drops messages once it has been collected.
     */
    private class WorkHandler extends Handler {

        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<OcrAlgorithm> mWeakRef;

        public WorkHandler(OcrAlgorithm render, Looper loop) {
            super(loop);
            mWeakRef = new WeakReference<OcrAlgorithm>(render);
        }

        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "handleMessage(android.os.Message)", new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            int i = msg.what;
            OcrAlgorithm algorithm = mWeakRef.get();
            if (algorithm == null) {
                MLog.i(TAG, "WorkHandler.handleMessage: render is null");
                return;
            }

            MLog.i(TAG, "handleMessage handle msg:" + i);

            // Any exception from one message is logged here, so the looper keeps handling later
            // messages.
            try {
                switch (i) {
                    case MSG_INIT: {
                        setExceptionHandler();
                        algorithm.handleInit();
                        break;
                    }

                    case MSG_OCR: {
                        int w = msg.arg1;
                        int h = msg.arg2;
                        algorithm.handleYuvOcr(w, h);
                        break;
                    }

                    case MSG_UNINIT: {
                        algorithm.handleUninit();
                        break;
                    }

                    case MSG_QUIT: {
                        algorithm.handleQuit();
                        break;
                    }
                    case MSG_OCR_EAST:{
                        int w = msg.arg1;
                        int h = msg.arg2;
                        algorithm.handleYuvOcrEast(w, h);
                        break;
                    }
                }
            } catch (Exception e) {
                MLog.e(TAG, "handleMessage error, msg mErrInfo:" + i, e);
            }
        }
    }

    /**
     * Stores the configuration and queues MSG_UNINIT before MSG_INIT. The handler runs them in
     * order, so any earlier instance is released before the new one is built. The ImageReceiver is
     * created only on the first call.
     */
    public void init(String appId, int mode, String bizId, String modelPath, int modelType, String[] extraModels, int[] extraModelTypes, float[] roi, XMediaEngine.XMediaCallback callback) {
        if (PatchProxy.proxy(new Object[]{appId, new Integer(mode), bizId, modelPath, new Integer(modelType), extraModels, extraModelTypes, roi, callback}, this, changeQuickRedirect, false, "init(java.lang.String,int,java.lang.String,java.lang.String,int,java.lang.String[],int[],float[],com.ant.phone.xmedia.XMediaEngine$XMediaCallback)", new Class[]{String.class, Integer.TYPE, String.class, String.class, Integer.TYPE, String[].class, int[].class, float[].class, XMediaEngine.XMediaCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        MLog.i(TAG, "ocr init, model_path:" + modelPath +",modelType:" + modelType + ",extraModels:" + extraModels + ", extraModelTypes:" + extraModelTypes + ",bizId:" + appId + ", mode=" + mode);
        mMode = mode;
        mModelPath = modelPath;
        mModelType = modelType;
        mExtraModels = extraModels;
        mExtraModelTypes = extraModelTypes;
        mXMediaCallback = callback;
        mROI = roi;
        mReport = new OCRReport();
        mReport.setBizId(appId);
        mReport.setBizType(mode);
        mReport.setModelId(bizId);
        // The shake detector is created only when the autoshoot bit 0x20 is set. The frame filter
        // reads its isShaking flag.
        if ((mMode & 0x00000020) == 0x20) { //auto shoot by using shake detecotr
            mShakeDetecotr = new ShakeDetector(OtherUtils.getContext());
        }

        if (mReceiver == null) {
            mReceiver = new ImageReceiver();
            mReceiver.init();
            mReceiver.setCallback(mCallback);
        }

        Message msg = Message.obtain();
        msg.what = MSG_UNINIT;
        sendMsg(msg);

        msg = Message.obtain();
        msg.what = MSG_INIT;
        sendMsg(msg);
    }

    /**
     * Frames are accepted only after this sets mIsRunning, and only once MSG_INIT has produced a
     * nonzero handle.
     */
    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "start()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MLog.i(TAG, "ocr start");
        if (mShakeDetecotr != null) {
            mShakeDetecotr.start();
        }
        mIsRunning = true;
    }

    /**
     * Order matters here. Clearing mIsRunning first makes in-flight handlers drop their results.
     * Pending init and recognition messages are then removed, so none run after the uninit.
     * MSG_QUIT is sent last.
     */
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "stop()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        mIsRunning = false;

        if (mReceiver != null) {
            mReceiver.uninit();
        }

        if (mShakeDetecotr != null) {
            mShakeDetecotr.stop();
        }

        removeMsg(MSG_INIT);
        removeMsg(MSG_OCR);
        removeMsg(MSG_OCR_EAST);

        Message msg = Message.obtain();
        msg.what = MSG_UNINIT;
        sendMsg(msg);

        msg = Message.obtain();
        msg.what = MSG_QUIT;

        // The quit message is sent while mLock is held, so handleQuit cannot notify until wait has
        // released the lock. The wait ends on that notify or after 2500 ms.
        synchronized (mLock) {
            sendMsg(msg);
            try {
                mLock.wait(2500);
            } catch (InterruptedException e) {
                MLog.e(TAG, "wait exp:", e);
            }
        }
        // Clearing the handler makes the next sendMsg start a fresh worker thread.
        synchronized (this) {
            mHandler = null;
        }
        MLog.i(TAG, "stop end");
    }

    public Object getReceiver() {
        return mReceiver;
    }
}
