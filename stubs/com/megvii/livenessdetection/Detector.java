/*
 * Stand-in for the face liveness detection SDK (com.megvii.livenessdetection), which no registry
 * serves: the kinds of action a liveness check asks of the user, which the face capture's action
 * strategies pick from, and the detector the capture feeds its camera frames to. The detection
 * engine itself is not here: init loads no model, and each frame is handed back to the listener
 * as a frame without a face, so no action ever succeeds or fails.
 */
package com.megvii.livenessdetection;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Detector {

    /** An action the user is asked to do, or the state of the check. */
    public enum DetectionType {
        NONE,
        DONE,
        AIMLESS,
        BLINK,
        MOUTH,
        POS_PITCH,
        POS_YAW,
        POS_YAW_LEFT,
        POS_YAW_RIGHT,
        POS_PITCH_UP,
        POS_PITCH_DOWN
    }

    /** Why an action failed. */
    public enum DetectionFailedType {
        ACTIONBLEND,
        NOTVIDEO,
        TIMEOUT
    }

    /** Hears the detector's findings on each frame. */
    public interface DetectionListener {
        void onDetectionFailed(DetectionFailedType type);

        DetectionType onDetectionSuccess(DetectionFrame frame);

        void onFrameDetected(long timestamp, DetectionFrame frame);
    }

    private final DetectionConfig config;
    private DetectionListener listener;
    private DetectionType detectionType = DetectionType.NONE;

    public Detector(Context context, DetectionConfig config) {
        this.config = config;
    }

    public boolean init(Context context, byte[] model, String license) {
        return true;
    }

    public void setDetectionListener(DetectionListener listener) {
        this.listener = listener;
    }

    public void changeDetectionType(DetectionType type) {
        detectionType = type;
    }

    /** Analyses one NV21 preview frame and tells the listener of it. */
    public boolean doDetection(byte[] data, int width, int height, int rotation) {
        if (data == null || listener == null) {
            return false;
        }
        listener.onFrameDetected(System.currentTimeMillis(), new DetectionFrame(data, width, height));
        return true;
    }

    /** The frames kept for the finished action: none without a face. */
    public List<DetectionFrame> getValidFrame() {
        return new ArrayList<DetectionFrame>();
    }

    public void reset() {
    }

    public String getLog() {
        return "";
    }

    public void release() {
        listener = null;
    }
}
