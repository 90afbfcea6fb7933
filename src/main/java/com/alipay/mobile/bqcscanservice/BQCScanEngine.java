package com.alipay.mobile.bqcscanservice;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;

import java.util.Map;

/**
 * A recognizer that the scan service feeds with camera frames: init once, start, then process
 * each frame (on a worker thread) and onProcessFinish with its result (true ends scanning),
 * destroy at the end.
 */
public abstract class BQCScanEngine {

    /** The receiver of an engine's results; each engine's callback extends it. */
    public interface EngineCallback {
    }

    public abstract boolean init(Context context, Map<String, Object> params);

    public abstract void setResultCallback(EngineCallback callback);

    public abstract void start();

    public abstract BQCScanResult process(byte[] data, Camera camera, Rect region, Camera.Size previewSize, int previewFormat);

    public abstract boolean onProcessFinish(BQCScanResult result);

    public abstract void destroy();

    /** Parameters given after init (config switches); an engine takes those it knows. */
    public void setEngineParameters(Map<String, Object> params) {
    }
}
