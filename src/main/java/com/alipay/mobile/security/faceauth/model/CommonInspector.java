/*
 * Checks whether the device can run the face flow: the CPU ABI must be armeabi-v7a or x86, and a
 * camera must face the way DeviceSetting's camera ID asks. checkEnvironment resets the error code
 * on each call, then sets it to 102 for another ABI or 101 when no camera matches, leaving 0 on
 * success. getErrorCode reports the value left by the latest check.
 */
package com.alipay.mobile.security.faceauth.model;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;

import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.faceauth.circle.protocol.DeviceSetting;

public class CommonInspector implements Inspector {

    private Context context;

    private DeviceSetting deviceSetting;

    private int errorCode;

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    public CommonInspector(Context context, DeviceSetting setting) {
        this.context = context;
        // A null setting is replaced by a fresh DeviceSetting, so findCameraId never receives
        // null.
        if (setting == null) {
            this.deviceSetting = new DeviceSetting();
        } else {
            this.deviceSetting = setting;
        }
    }

    @Override
    public boolean checkEnvironment() {

        boolean bRet = false;
        errorCode = 0;
        if ("armeabi-v7a".equals(Build.CPU_ABI) || "x86".equals(Build.CPU_ABI)) {
            int cameraid = findCameraId(deviceSetting);
            BioLog.i("check cameraid:" + cameraid);
            if (cameraid != -1) {
                bRet = true;
            } else {
                bRet = false;
                errorCode = 101;
            }
        } else {
            bRet = false;
            errorCode = 102;
        }
        BioLog.i("check mErrorCode:" + errorCode);

        return bRet;
    }


    /**
     * Returns the index of the first camera whose facing equals the requested camera ID. Returns
     * -1 when none match or the camera count cannot be read.
     */
    private static int findCameraId(DeviceSetting device) {
        int numberOfCameras = 0;
        try {
            // Camera.getNumberOfCameras exists only from API level 9, so older releases keep a
            // count of zero and get -1. Any exception here is logged and also leaves the count at
            // zero.
            if (Integer.parseInt(android.os.Build.VERSION.SDK) > 8) {
                numberOfCameras = Camera.getNumberOfCameras();
            }
        } catch (Throwable e) {
            BioLog.e(e.toString());
        }

        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            try {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == device.getCameraID()) {
                    BioLog.i("Camera found");
                    return i;
                }
            } catch (Exception e) {
                // A camera whose info cannot be read is skipped, so one failing camera does not
                // end the search.
                continue;
            }
        }

        return -1;
    }

}
