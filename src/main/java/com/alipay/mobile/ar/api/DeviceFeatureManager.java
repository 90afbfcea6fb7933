/*
 * Answers whether the device can run AR features, based on camera hardware, a SLAM check and
 * remote and device configuration. A single lazily created instance caches the camera bitmask
 * after the first query, while feature checks are recomputed on each call. Each method except the
 * constructor first asks PatchProxy, and when it reports the call as supported, returns that
 * result instead of running its own body.
 */
package com.alipay.mobile.ar.api;

import android.hardware.Camera;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.ar.config.DeviceConfigManager;
import com.alipay.mobile.ar.slam.SlamRecognitionInstance;
import com.alipay.mobile.ar.util.AlipayUtil;
import com.alipay.mobile.ar.util.Logger;

public class DeviceFeatureManager {
    /**
     * Bit flags that findCameraFacing2 ORs together, so a device with both a back and a front
     * camera yields 3.
     */
    public static final int CAMERA_BACK = 1;
    public static final int CAMERA_FRONT = 2;

    private static DeviceFeatureManager instance = null;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Cached camera bitmask where -1 means not yet queried. A computed 0 (no cameras) is also
     * cached, because only negative values trigger a rescan.
     */
    private int cameraSupport = -1;

    private DeviceFeatureManager() {}

    /**
     * Builds the camera bitmask by walking every camera index and ORing in CAMERA_BACK or
     * CAMERA_FRONT by facing. For example, one back and two front cameras give 1|2|2 = 3.
     */
    private static int findCameraFacing2() {
        int bizCameraFacing2 = 0;
        PatchProxyResult proxyResult = PatchProxy.proxy(
                new Object[0], null, changeQuickRedirect, true,
                "findCameraFacing()", new Class[]{}, int.class
        );
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }

        int cameraCount = Camera.getNumberOfCameras();
        if (cameraCount > 0) {
            for (int i = 0; i < cameraCount; i++) {
                try {
                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(i, cameraInfo);
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        bizCameraFacing2 |= CAMERA_BACK;
                    } else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        bizCameraFacing2 |= CAMERA_FRONT;
                    }
                } catch (Exception e) {
                    // A camera whose info cannot be read is logged and skipped, so its facing adds
                    // nothing to the mask.
                    Logger.e("DeviceFeatureManager", "Failed to get camera info", e);
                }
            }
        }

        return bizCameraFacing2;
    }


    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized DeviceFeatureManager getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(
                new Object[0], null, changeQuickRedirect, true,
                "getInstance()", new Class[]{}, DeviceFeatureManager.class
        );
        if (proxyResult.isSupported) {
            return (DeviceFeatureManager) proxyResult.result;
        }

        if (instance == null) {
            instance = new DeviceFeatureManager();
        }
        return instance;
    }

    /**
     * @return 1表示支持后置摄像头，2表示支持前置摄像头，0表示没有可用摄像头，3表示前后置都支持
     */
    public int queryCameraSupport() {
        PatchProxyResult proxyResult = PatchProxy.proxy(
                new Object[0], this, changeQuickRedirect, false,
                "queryCameraSupport()", new Class[]{}, int.class
        );
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }

        // Camera enumeration runs at most once per instance, and later calls return the cached
        // bitmask unchanged.
        if (cameraSupport < 0) {
            cameraSupport = findCameraFacing2();
        }
        return cameraSupport;
    }

    /**
     * Maps each feature to a check. Recognition and tracking always report true, while SLAM,
     * rendering and gyroscope delegate to the private checks below. A null feature makes the
     * switch throw NullPointerException.
     */
    public boolean supportFeature(final Feature feature) {
        boolean res = false;
        PatchProxyResult proxyResult = PatchProxy.proxy(
                new Object[]{feature}, this, changeQuickRedirect, false,
                "supportFeature(com.alipay.mobile.ar.api.Feature)", new Class[]{Feature.class}, boolean.class
        );
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        switch (feature) {
            case RECOGNIZE:
                res = true;
                break;

            case TRACK:
                res = true;
                break;

            case SLAM:
                res = isSlamSupported();
                break;

            case RENDER:
                res = isRenderingSupported();
                break;

            case GYROSCOPE:
                res = isGyroscopeSupported();
                break;
        }
        return res;
    }

    private boolean isSlamSupported() {
        PatchProxyResult proxyResult = PatchProxy.proxy(
                new Object[0], this, changeQuickRedirect, false,
                "isSlamSupported()", new Class[]{}, boolean.class
        );
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        // Only an exact return of 1 counts as supported, and any other code means unsupported.
        return 1 == SlamRecognitionInstance.getInstance().isSupported();
    }

    private boolean isRenderingSupported() {
        PatchProxyResult proxyResult = PatchProxy.proxy(
                new Object[0], this, changeQuickRedirect, false,
                "isRenderingSupported()", new Class[]{}, boolean.class
        );
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        // A remote config value of "false", in any letter case, disables rendering outright. A
        // missing (null) value falls through to the device config check.
        if ("false".equalsIgnoreCase(AlipayUtil.getConfig("ARView_Support_Config"))) {
            return false;
        }

        return DeviceConfigManager.getInstance().getArScanConfig().is3DAnimationSupported();
    }

    private boolean isGyroscopeSupported() {
        PatchProxyResult proxyResult = PatchProxy.proxy(
                new Object[0], this, changeQuickRedirect, false,
                "isGyroscopeSupported()", new Class[]{}, boolean.class
        );
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        // Gyroscope support follows the device config's sensor-enabled flag.
        return DeviceConfigManager.getInstance().getArScanConfig().isSensorEnabled();
    }

}
