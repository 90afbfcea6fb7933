/*
 * Holds one process-wide set of three recognizers (pose, gesture and smile) and gives callers
 * simple controls over them. start and stop calls set each recognizer's running flag, and
 * updateCameraPreviewSize gives all three the same preview size. The status, score and result
 * queries read each recognizer's running flag, lastResults and previewSize. release clears the
 * singleton, so the next getInstance builds new recognizers, while references taken earlier keep
 * pointing at the old set.
 */
package com.alipay.android.phone.track;

import android.hardware.Camera;

import com.alipay.android.phone.logging.TrackLogger;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

public class RecognitionInstance {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * volatile makes a fully built instance visible to threads that read it outside the lock.
     */
    private static volatile RecognitionInstance instance;
    /**
     * The recognizers are built together with the instance and are never replaced, so they last
     * until release.
     */
    public PoseRecognizer poseRecognizer = new PoseRecognizer();
    public GestureRecognizer gestureRecognizer = new GestureRecognizer();
    public SmileRecognizer smileRecognizer = new SmileRecognizer();

    public static RecognitionInstance getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "getInstance()", new Class[0], RecognitionInstance.class);
        if (proxyResult.isSupported) {
            return (RecognitionInstance) proxyResult.result;
        }
        // Read once: release() may clear the field meanwhile.
        RecognitionInstance current = instance;
        if (current == null) {
            // The null check is repeated under the class lock, so two threads that both saw null
            // still create only one instance.
            synchronized (RecognitionInstance.class) {
                current = instance;
                if (current == null) {
                    current = new RecognitionInstance();
                    instance = current;
                }
            }
        }
        return current;
    }

    public static void release() {
        // Takes the same lock as creation, so clearing cannot interleave with another thread's
        // construction.
        synchronized (RecognitionInstance.class) {
            if (instance != null) {
                instance = null;
            }
        }
    }

    public final void updateCameraPreviewSize(Camera.Size previewSize) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{previewSize}, this, patchRedirect, false, "updateCameraPreviewSize(android.hardware.Camera$Size)", new Class[]{Camera.Size.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // A null size is logged as "null"; otherwise the log shows width_height, such as 640_480.
        TrackLogger.log("RecognitionInstance", "updateCameraPreviewSize previewSize = " + (previewSize == null ? "null" : previewSize.width + "_" + previewSize.height));
        // All three recognizers get the same Camera.Size object; null is allowed and later scores
        // as 0 by 0.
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
        // running is cleared before the listener is removed.
        this.smileRecognizer.running = false;
        // With the listener removed, a smile found later gives no event, because detectSmile
        // checks the listener under the recognizer's lock.
        this.smileRecognizer.setListener(null);
    }

    /** The processor (or any listener) is told of a smile; detection stops after the first. */
    public final void startSmileDetect(DetectEventListener listener) {
        // The listener is set before running is turned on, the reverse of the stop order.
        this.smileRecognizer.setListener(listener);
        this.smileRecognizer.running = true;
    }

    public final void startPoseDetect() {
        this.poseRecognizer.running = true;
    }

    public final void startGestureDetect() {
        this.gestureRecognizer.running = true;
    }

    public final String getSmileStatus() {
        return status(this.smileRecognizer);
    }

    public final String getPoseStatus() {
        return status(this.poseRecognizer);
    }

    public final String getGestureStatus() {
        return status(this.gestureRecognizer);
    }

    /** How well the latest pose results match the action, in the preview's size. */
    public final double poseScore(int actionId) {
        // actionId is boxed to an Integer, which is the key type PoseRecognizer.score casts to.
        return score(this.poseRecognizer, actionId);
    }

    public final double gestureScore(String actionId) {
        // A String key, as GestureRecognizer.score expects.
        return score(this.gestureRecognizer, actionId);
    }

    /** The latest gesture results as the recognizer reports them. */
    public final String getGestureResult() {
        // If lastResults is null or empty, the gesture recognizer's catch turns that into an empty
        // string.
        return this.gestureRecognizer.obtainResult(this.gestureRecognizer.lastResults);
    }

    private static String status(AppContextHolder recognizer) {
        // Only two states are reported, based on the running flag alone.
        return recognizer.running ? "running" : "stopped";
    }

    private static double score(AppContextHolder recognizer, Object key) {
        // With no preview size, 0 and 0 are passed; a 1280x720 preview passes 1280 and 720. Only
        // the pose score uses these sizes.
        Camera.Size size = recognizer.previewSize;
        return recognizer.score(recognizer.lastResults, key, size == null ? 0 : size.width, size == null ? 0 : size.height);
    }
}
