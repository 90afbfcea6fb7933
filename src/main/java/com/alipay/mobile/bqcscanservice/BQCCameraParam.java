package com.alipay.mobile.bqcscanservice;

/**
 * Camera and engine settings of the scan service.
 */
public class BQCCameraParam {

    /** Which codes the code engine looks for. */
    public enum MaEngineType {
        ALL, BAR, QRCODE
    }
}
