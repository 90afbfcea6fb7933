package com.alipay.mobile.mascanengine;

import android.graphics.Bitmap;

import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * The code engine: reads bar and QR codes from pictures and frames, and names the engine class
 * that the scan service runs on the camera frames.
 */
public abstract class MaScanEngineService extends ExternalService {

    /** Reads the code in the picture at path; null if there is none. */
    public abstract MaScanResult process(String path);

    public abstract MaScanResult process(Bitmap bitmap);

    /** Reads the code in a YUV (NV21) frame; null if there is none. */
    public abstract MaScanResult processARCode(byte[] data, int width, int height, int orientation);

    public abstract Class<? extends BQCScanEngine> getEngineClazz();
}
