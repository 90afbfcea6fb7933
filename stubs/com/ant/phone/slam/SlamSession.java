package com.ant.phone.slam;

import android.content.Context;

import com.alipay.streammedia.cvengine.slam.ORBRenderModelParams;

/**
 * Stand-in for the native SLAM library's session (a JNI engine not on the device): it does not
 * start, and gives no result for a frame and no initial matrix.
 */
public class SlamSession {
    private SlamParams params;

    public SlamSession(Context context) {
    }

    public void setSlamParams(SlamParams params) {
        this.params = params;
    }

    public boolean start() {
        return false;
    }

    public SlamData process(byte[] data, int format, int width, ORBRenderModelParams renderParams) {
        return null;
    }

    public float[] getInitMatrix() {
        return null;
    }

    public void stop() {
    }
}
