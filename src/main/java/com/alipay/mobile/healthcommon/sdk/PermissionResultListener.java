/*
 * Handles the answer to the permission prompt started by PermissionConnectionListener. One denied
 * key makes the whole request count as denied: it saves false, reports (false, 1) to any callback
 * and finishes. Otherwise it saves true, reports (true, 0) and continues through access$9800.
 */
package com.alipay.mobile.healthcommon.sdk;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.samsung.android.sdk.healthdata.HealthPermissionManager;
import com.samsung.android.sdk.healthdata.HealthResultHolder.ResultListener;

import java.util.Map;

final class PermissionResultListener implements ResultListener<HealthPermissionManager.PermissionResult> {
    final SamsungPedometer pedometer;

    PermissionResultListener(SamsungPedometer pedometer) {
        this.pedometer = pedometer;
    }

    @Override
    public final void onResult(HealthPermissionManager.PermissionResult permissionResult) {
        LoggerFactory.getTraceLogger().info("PedoMeter", "SDK#Permission callback is received.");
        Map<HealthPermissionManager.PermissionKey, Boolean> map = permissionResult.getResultMap();
        // Logs true only when no key was denied.
        LoggerFactory.getTraceLogger().info("PedoMeter", "SDK#请求权限结果 : " + (map.containsValue(Boolean.FALSE) ? false : true));
        // For example, with two keys where one is FALSE, the whole request takes this denied
        // branch.
        if (map.containsValue(Boolean.FALSE)) {
            SamsungPedometer.savePermissionGranted(this.pedometer.context, false);
            if (this.pedometer.permissionCallback != null) {
                this.pedometer.permissionCallback.onPermissionResult(false, 1);
                // access$9600 runs only when a callback was present and just notified.
                SamsungPedometer.access$9600(this.pedometer);
            }
            this.pedometer.finish();
        } else {
            SamsungPedometer.savePermissionGranted(this.pedometer.context, true);
            if (pedometer.permissionCallback != null) {
                this.pedometer.permissionCallback.onPermissionResult(true, 0);
                SamsungPedometer.access$9600(this.pedometer);
            }
            SamsungPedometer.access$9800(this.pedometer);
        }
    }
}
