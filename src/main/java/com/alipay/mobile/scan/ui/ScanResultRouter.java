package com.alipay.mobile.scan.ui;

import com.alipay.mobile.mascanengine.MaScanResult;

/**
 * What a scan page in tool mode hands its results to (the tools scan screen): whether a result
 * is to be ignored, a bar or QR code from the camera (routeBarQrCode3) or from the camera or the
 * album (routeBarQrCode2), and the launch source of the scan.
 */
public interface ScanResultRouter {
    boolean shouldIgnoreResult(MaScanResult maScanResult);

    boolean routeBarQrCode3(MaScanResult maScanResult);

    boolean routeBarQrCode2(MaScanResult maScanResult, boolean fromAlbum);

    String getSourceId2();
}
