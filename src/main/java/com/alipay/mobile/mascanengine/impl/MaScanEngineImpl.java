package com.alipay.mobile.mascanengine.impl;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;

import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.BQCScanResult;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.google.zxing.PlanarYUVLuminanceSource;

import java.util.Map;

/**
 * The code engine that the scan service runs on camera frames: reads the code in the scan region
 * of each frame and hands it to the page's callback.
 */
public class MaScanEngineImpl extends BQCScanEngine {

    /** The page's receiver of the codes read. */
    public interface MaScanEngineCallback extends EngineCallback {
        void onResultMa(MaScanResult result);
    }

    private MaScanEngineCallback callback;

    @Override
    public boolean init(Context context, Map<String, Object> params) {
        return true;
    }

    @Override
    public void setResultCallback(EngineCallback callback) {
        this.callback = callback instanceof MaScanEngineCallback ? (MaScanEngineCallback) callback : null;
    }

    @Override
    public void start() {
    }

    @Override
    public BQCScanResult process(byte[] data, Camera camera, Rect region, Camera.Size previewSize, int previewFormat) {
        if (data == null || previewSize == null) {
            return null;
        }
        int width = previewSize.width;
        int height = previewSize.height;
        Rect r = region == null ? new Rect(0, 0, width, height) : new Rect(region);
        if (!r.intersect(0, 0, width, height)) {
            return null;
        }
        return MaDecoder.decode(new PlanarYUVLuminanceSource(data, width, height, r.left, r.top,
                r.width(), r.height(), false));
    }

    @Override
    public boolean onProcessFinish(BQCScanResult result) {
        if (!(result instanceof MaScanResult)) {
            return false;
        }
        if (callback != null) {
            callback.onResultMa((MaScanResult) result);
        }
        return true;
    }

    @Override
    public void destroy() {
        callback = null;
    }
}
