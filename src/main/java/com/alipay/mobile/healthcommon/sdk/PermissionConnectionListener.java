/*
 * Reacts to connection events from the health data store on behalf of a SamsungPedometer. On
 * connect it asks which of pedometer.permissionKeys are granted. If any is missing, it either
 * prompts the user, with pedometer.permissionListener receiving the answer, or records the denial
 * and finishes. If all are granted, it proceeds through access$9800. Connection failure,
 * disconnection and any exception in the permission check all end with finish().
 */
package com.alipay.mobile.healthcommon.sdk;

import android.app.Activity;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthPermissionManager;

import java.util.Map;

final class PermissionConnectionListener implements HealthDataStore.ConnectionListener {
    final SamsungPedometer pedometer;

    PermissionConnectionListener(SamsungPedometer pedometer) {
        this.pedometer = pedometer;
    }

    @Override
    public final void onConnected() {
        LoggerFactory.getTraceLogger().info("PedoMeter", "SDK#Health data service is connected.");
        HealthPermissionManager pmsManager = new HealthPermissionManager(this.pedometer.healthDataStore);
        try {
            // Maps each requested key to whether it is granted; a single FALSE entry counts as
            // missing permission.
            Map<HealthPermissionManager.PermissionKey, Boolean> paramMap = pmsManager.isPermissionAcquired(pedometer.permissionKeys);
            if (paramMap.containsValue(Boolean.FALSE)) {
                if (this.pedometer.shouldRequestPermission) {
                    SamsungPedometer.access$9200(this.pedometer);
                    // The prompt is shown over the current top activity, and its result arrives
                    // later at pedometer.permissionListener; any exception in this chain is caught
                    // below and finishes the pedometer.
                    pmsManager.requestPermissions(this.pedometer.permissionKeys, (Activity) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get()).setResultListener(this.pedometer.permissionListener);
                } else {
                    // When prompting is not allowed, a missing permission is recorded as not
                    // granted and the work ends without asking.
                    SamsungPedometer.savePermissionGranted(this.pedometer.context, false);
                    this.pedometer.finish();
                }
            } else {
                // With every permission already granted, the grant is saved and the callback told
                // only when shouldRequestPermission is set; access$9800 below runs either way.
                if (this.pedometer.shouldRequestPermission) {
                    SamsungPedometer.access$9200(this.pedometer);
                    SamsungPedometer.savePermissionGranted(this.pedometer.context, true);
                    if (pedometer.permissionCallback != null) {
                        // Result code 0 goes with success; the denial path in
                        // PermissionResultListener reports 1.
                        pedometer.permissionCallback.onPermissionResult(true, 0);
                        SamsungPedometer.access$9600(this.pedometer);
                    }
                    LoggerFactory.getTraceLogger().info("PedoMeter", "SDK#already has Permission no need Alert !!!");
                }
                SamsungPedometer.access$9800(this.pedometer);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("PedoMeter", "SDK#Permission setting fails", e);
            this.pedometer.finish();
        }
    }

    @Override
    public final void onConnectionFailed(HealthConnectionErrorResult healthConnectionErrorResult) {
        LoggerFactory.getTraceLogger().info("PedoMeter", "SDK#Health data service is not available.");
        // The error result is handed to access$8700 before finishing, so it can be inspected
        // first.
        SamsungPedometer.access$8700(this.pedometer, healthConnectionErrorResult);
        this.pedometer.finish();
    }

    @Override
    public final void onDisconnected() {
        LoggerFactory.getTraceLogger().info("PedoMeter", "SDK#Health data service is disconnected.");
        this.pedometer.finish();
    }
}
