package com.alipay.android.phone.track;

import android.hardware.Camera;

import com.ant.phone.xmedia.manager.XMediaPoseManager;
import com.ant.phone.xmedia.params.XMediaResponse;

import java.util.HashMap;
import java.util.List;

/**
 * A recognizer over the camera's frames (pose, gesture, smile): its name, the detection mode it
 * asks the detector for (XMediaPoseManager's MODE_*), the detector once one is attached, whether it
 * is running, the camera's preview size and the scale from preview to view coordinates that the
 * results are given in.
 */
public abstract class AppContextHolder {
    public String name;
    public final int detectMode;
    public XMediaPoseManager detector;
    public volatile boolean running;
    public Camera.Size previewSize;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    /** The camera's facing and orientation, and the detector's model files, as the view set them. */
    public int cameraFacing;
    public int cameraOrientation;
    public String modelPath;
    public String paramsPath;
    /** The latest detection's results (see onFrame), null before one. */
    public volatile List lastResults;

    protected AppContextHolder(int detectMode) {
        this.detectMode = detectMode;
    }

    /** How well the detected labels match the key. */
    public abstract float score(List labels, Object key, int originWidth, int originHeight);

    /** Runs the detector on a frame that obtainFrame made. */
    public abstract XMediaResponse onDetect(Object input, HashMap param);

    /** The detection's results as the caller reports them, or null. */
    public abstract String obtainResult(List detectResults);

    /** The detector's frame for a raw camera buffer. */
    public abstract Object obtainFrame(Object rawBuffer, int width, int height);

    public abstract boolean isSupport();

    public abstract String[] getLabels(String labels, String bindLabels);

    public String getName() {
        return name;
    }

    /**
     * The size of the view the results are drawn on: the scale from the preview's coordinates to
     * it. Without a preview size the scale stays 1.
     */
    public void setSize(int width, int height) {
        if (previewSize != null && previewSize.width > 0 && previewSize.height > 0) {
            scaleX = (float) width / previewSize.width;
            scaleY = (float) height / previewSize.height;
        }
    }

    public void updateCameraInfo(int facing, int orientation) {
        cameraFacing = facing;
        cameraOrientation = orientation;
    }

    public void setModelPaths(String model, String params) {
        modelPath = model;
        paramsPath = params;
    }

    /** Runs the detector on one camera frame while the recognizer is running. */
    public void onFrame(byte[] data, int width, int height) {
        detectFrame(data, width, height);
    }

    /** The same for a frame in the recognizer's own form (the smile recognizer's face crops). */
    public void detectFrame(Object data, int width, int height) {
        if (running) {
            XMediaResponse response = onDetect(obtainFrame(data, width, height), new HashMap());
            if (response != null) {
                lastResults = response.mResult;
            }
        }
    }

    /** Stops and lets go of the detector. */
    public void release() {
        running = false;
        detector = null;
        lastResults = null;
    }
}
