/*
 * Callbacks for camera open, camera close, open failure with a message, and denied permission.
 */
package com.alipay.mobile.ar.api;

public interface CameraStateListener {
    void onCameraClose();

    void onCameraOpen();

    void onCameraOpenFail(String str);

    void onPermissionDenied();
}
