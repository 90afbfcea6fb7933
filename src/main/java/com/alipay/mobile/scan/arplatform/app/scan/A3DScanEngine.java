/*
 * Acts as a scan engine that hands each camera preview frame to FalconARKitRecManager for
 * recognition and reports findings through an OnFrameEventListener instead of scan results. The
 * scanning framework drives it through init, start, process and destroy. On their own paths, init,
 * start and destroy only log, init reports success, and setResultCallback ignores its callback.
 * process's own path returns null and onProcessFinish returns false, so the caller gets everything
 * through the listener set with setOnFrameEventListener.
 */
package com.alipay.mobile.scan.arplatform.app.scan;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.BQCScanResult;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.android.phone.falcon.ar.brain.FrameInfo;
import com.alipay.android.phone.falcon.arplatform.FalconARKitRecManager;
import com.alipay.android.phone.falcon.arplatform.FalconRecObjInfo;

import java.util.Map;

public class A3DScanEngine extends BQCScanEngine {
    public static final String TAG = "ArScanEngine";

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives all output; while it is null, frames are still recognized but nothing is reported.
     */
    private OnFrameEventListener listener;

    @Override
    public void setResultCallback(EngineCallback cb) {
    }

    @Override
    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "destroy()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger.d(TAG, "destroy()");
    }

    @Override
    public boolean init(Context context, Map<String, Object> param) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, param}, this, changeQuickRedirect, false, "init(android.content.Context,java.util.Map)", new Class[]{Context.class, Map.class}, Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : setup();
    }

    private boolean setup() {
        Logger.d(TAG, "setup()");
        return true;
    }

    @Override
    public BQCScanResult process(byte[] frame, Camera camera, Rect roi, Camera.Size camSize, int previewRotation) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{frame, camera, roi, camSize, new Integer(previewRotation)}, this, changeQuickRedirect, false, "process(byte[],android.hardware.Camera,android.graphics.Rect,android.hardware.Camera$Size,int)", new Class[]{byte[].class, Camera.class, Rect.class, Camera.Size.class, Integer.TYPE}, BQCScanResult.class);
        if (proxy.isSupported) {
            return (BQCScanResult) proxy.result;
        }
        // A missing region or size skips recognition and every listener call for this frame,
        // including onYuvData.
        if (roi == null || camSize == null) {
            Logger.d(TAG, "rect or size is null");
            return null;
        }
        FrameInfo frameInfo = new FrameInfo();
        frameInfo.data = frame;
        frameInfo.width = camSize.width;
        frameInfo.height = camSize.height;

        // The region is passed as its four edges, not as width and height: Rect(100, 200, 500,
        // 600) becomes {100, 200, 500, 600}.
        int[] recArea = new int[]{roi.left, roi.top, roi.right, roi.bottom};

        // 对帧中 recArea 区域进行识别
        FalconRecObjInfo recObjInfo = FalconARKitRecManager.getInstance().recognizeFrame(frameInfo, recArea);
        // For one frame, the listener can get onARTargetRecognized, then onKeyPointsDetected, then
        // onYuvData, in that order.
        if (recObjInfo != null && recObjInfo.isSuccess) {
            if (listener != null) {
                listener.onARTargetRecognized(recObjInfo);
            }
        }

        // Key points are reported regardless of isSuccess, so a frame whose recognition failed can
        // still deliver them.
        if (recObjInfo != null && recObjInfo.keyPoints != null && recObjInfo.keyPoints.length > 0) {
            if (listener != null) {
                listener.onKeyPointsDetected(recObjInfo);
            }
        }

        if (listener != null) {
            // The raw frame is delivered for every frame that passed the region and size check,
            // whether or not recognition found anything.
            listener.onYuvData(frame, camSize.width, camSize.height);
        }
        // Returning null leaves the framework with no scan result; output travels only through the
        // listener.
        return null;
    }

    @Override
    public boolean onProcessFinish(BQCScanResult result) {
        return false;
    }

    /**
     * Callback
     */
    public interface OnFrameEventListener {

        void onKeyPointsDetected(FalconRecObjInfo recObjInfo);

        void onARTargetRecognized(FalconRecObjInfo recObjInfo);

        void onYuvData(byte[] data, int width, int height);
    }

    public void setOnFrameEventListener(OnFrameEventListener l) {
        this.listener = l;
    }

    @Override
    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "start()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger.d(TAG, "start()");
    }
}
