package com.alipay.android.phone.track;

import android.hardware.Camera;

import com.alipay.android.phone.logging.TrackLogger;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

/**
 * Process-wide holder of one recognizer of each kind, shared by every caller of getInstance.
 */
public class RecognitionInstance {
    public static ChangeQuickRedirect patchRedirect;
    private static RecognitionInstance instance;
    public PoseRecognizer poseRecognizer = new PoseRecognizer();
    public GestureRecognizer gestureRecognizer = new GestureRecognizer();
    public SmileRecognizer smileRecognizer = new SmileRecognizer();

    public static RecognitionInstance getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "getInstance()", new Class[0], RecognitionInstance.class);
        if (proxyResult.isSupported) {
            return (RecognitionInstance) proxyResult.result;
        }
        if (instance == null) {
            synchronized (RecognitionInstance.class) {
                if (instance == null) {
                    instance = new RecognitionInstance();
                }
            }
        }
        return instance;
    }

    /**
     * Only drops the reference and does not stop the recognizers. The next getInstance builds
     * fresh ones.
     */
    public static void release() {
        synchronized (RecognitionInstance.class) {
            if (instance != null) {
                instance = null;
            }
        }
    }

    /**
     * A null size is accepted and logged as "null". All three recognizers receive the same object.
     */
    public final void updateCameraPreviewSize(Camera.Size previewSize) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{previewSize}, this, patchRedirect, false, "updateCameraPreviewSize(android.hardware.Camera$Size)", new Class[]{Camera.Size.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        TrackLogger.log("RecognitionInstance", "updateCameraPreviewSize previewSize = " + (previewSize == null ? "null" : previewSize.width + "_" + previewSize.height));
        this.poseRecognizer.previewSize = previewSize;
        this.gestureRecognizer.previewSize = previewSize;
        this.smileRecognizer.previewSize = previewSize;
    }

    public final void stopPoseDetect() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "stopPoseDetect()", new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        this.poseRecognizer.running = false;
    }

    public final void stopGestureDetect() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "stopGestureDetect()", new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        this.gestureRecognizer.running = false;
    }

    public final void stopSmileDetect() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "stopSmileDetect()", new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // The listener is also cleared, so a smile found after this call fires no event. The pose
        // and gesture stops only clear running.
        this.smileRecognizer.running = false;
        this.smileRecognizer.setListener(null);
    }
}
