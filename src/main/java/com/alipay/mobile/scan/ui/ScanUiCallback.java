package com.alipay.mobile.scan.ui;

import com.alipay.mobile.mascanengine.MaScanResult;

/**
 * What a scan page hands its results to (the scan screen): a bar or QR code from the camera
 * (routeBarQrCode5) or from the camera or the album (routeBarQrCode4), an AR code, and the
 * launch source of the scan.
 */
public interface ScanUiCallback {
    boolean routeBarQrCode5(MaScanResult maScanResult);

    boolean routeBarQrCode4(MaScanResult scanResult, boolean fromAlbum);

    String getSourceId();

    boolean routeARCode2(MaScanResult scanResult);
}
