/*
 * Adapts the framework's permission-result callback to one activity captured at construction:
 * every result is passed on unchanged, together with that activity, to
 * PermissionGateResult.handlePermissionResult, which decides what follows.
 */
package com.alipay.mobile.permission;

import android.app.Activity;

import com.alipay.mobile.framework.permission.RequestPermissionsResultCallback;

final class ActivityPermissionCallback implements RequestPermissionsResultCallback {
    final Activity activity;
    final PermissionGateActivityLifeCycle lifeCycle;

    ActivityPermissionCallback(PermissionGateActivityLifeCycle lifeCycle, Activity activity) {
        this.lifeCycle = lifeCycle;
        this.activity = activity;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionGateResult.handlePermissionResult(this.activity, requestCode, permissions, grantResults);
    }
}
