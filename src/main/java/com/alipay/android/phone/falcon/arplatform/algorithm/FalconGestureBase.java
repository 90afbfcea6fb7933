package com.alipay.android.phone.falcon.arplatform.algorithm;

import android.text.TextUtils;

import com.alipay.android.phone.falcon.arplatform.face.FalconGestureInfo;
import com.alipay.android.phone.falcon.util.file.StringUtil;
import com.alipay.android.phone.falcon.util.log.LogUtil;
import com.alipay.android.phone.falcon.xmedia.XNNJNI;
import com.alipay.android.phone.falcon.xmedia.XNNResult;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The hand gesture detector of the face engine. It runs the xGestureNet model through xNN, as
 * FalconMBaoEngine runs its model: one detection at a time on its own thread (isRecFinish tells
 * whether the last one is done), each result handed to the callback as a FalconGestureInfo whose
 * box is mapped back to the original frame by the resize ratio.
 */
public class FalconGestureBase {
    private static final String TAG = "FalconGestureBase";

    /** The key of the gesture engine's parameters in the face-plus-track config. */
    public static final String methodName = "gestureEngineParam";

    public interface GestureCallback {
        void onGestureCallback(FalconGestureInfo gestureInfo);
    }

    private long xnnGesture = 0;
    private GestureCallback callback;
    private volatile boolean recFinish = true;
    private ExecutorService executor;

    /**
     * Only the xGestureNet model can be run here; without it (the older gesture models alone)
     * init fails and the face engine turns gesture detection off.
     */
    public synchronized boolean init(String xGestureNetModelPath, List<String> gestureModelList, String gestureEngineParam) {
        release();
        if (TextUtils.isEmpty(xGestureNetModelPath)) {
            LogUtil.logError(TAG, "no xGestureNet model, gesture models:" + gestureModelList);
            return false;
        }
        try {
            xnnGesture = XNNJNI.xnn_init(StringUtil.convertUnicodeToAscii(xGestureNetModelPath));
        } catch (Throwable e) {
            LogUtil.logError(TAG, e);
            xnnGesture = 0;
        }
        LogUtil.logInfo(TAG, "gesture init:" + (xnnGesture != 0) + ", param:" + gestureEngineParam);
        if (xnnGesture == 0) {
            return false;
        }
        executor = Executors.newSingleThreadExecutor();
        return true;
    }

    public void setCallBack(GestureCallback callback) {
        this.callback = callback;
    }

    public boolean isRecFinish() {
        return recFinish;
    }

    /**
     * Detects on the whole resized frame (faceRect, the face's box there as left, top, right,
     * bottom, only says a face was found); the result's box is scaled back by ratio.
     */
    public synchronized void detectHandGesture(final byte[] data, final int width, final int height, int[] faceRect, final float ratio) {
        if (xnnGesture == 0 || executor == null || !recFinish) {
            return;
        }
        final int[] region = new int[]{0, 0, width, height};
        final long handle = xnnGesture;
        recFinish = false;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                FalconGestureInfo info = new FalconGestureInfo();
                try {
                    XNNResult result = XNNJNI.xnn_detectYuv(handle, data, width, height, region, 0);
                    if (result != null && result.retCode >= 0 && result.labelNums > 0 && !TextUtils.isEmpty(result.objectName)) {
                        // As in FalconMBaoEngine: the label is what follows the first character,
                        // up to '#'.
                        String label = result.objectName.substring(1).split("#")[0];
                        info.bTracked = true;
                        info.gestureId = new String[]{label};
                        info.locationRect = new int[1][4];
                        if (result.posArray != null && result.posArray.length >= 4) {
                            for (int i = 0; i < 4; i++) {
                                info.locationRect[0][i] = (int) (result.posArray[i] * (i % 2 == 0 ? width : height) * ratio);
                            }
                        }
                    }
                } catch (Throwable e) {
                    LogUtil.logError(TAG, e);
                }
                recFinish = true;
                GestureCallback cb = callback;
                if (cb != null) {
                    cb.onGestureCallback(info);
                }
            }
        });
    }

    public synchronized void release() {
        final long handle = xnnGesture;
        xnnGesture = 0;
        Runnable releaseTask = new Runnable() {
            @Override
            public void run() {
                if (handle != 0) {
                    try {
                        XNNJNI.xnn_release(handle);
                    } catch (Throwable e) {
                        LogUtil.logError(TAG, e);
                    }
                }
            }
        };
        if (executor != null) {
            executor.execute(releaseTask);
            executor.shutdown();
            executor = null;
        } else {
            releaseTask.run();
        }
        recFinish = true;
    }
}
