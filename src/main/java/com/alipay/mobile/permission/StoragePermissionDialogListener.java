/*
 * Reacts to a click on a storage dialog by re-checking the write-storage permission at that
 * moment. It reports either the grant or the denial through PermissionGateResult, and only type 0
 * acts.
 */
package com.alipay.mobile.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;

import com.alipay.mobile.quinox.utils.TraceLogger;

final class StoragePermissionDialogListener implements DialogInterface.OnClickListener {
    final int type;
    final Activity activity;
    StoragePermissionDialogListener(int permissionGateResult, Activity activity) {
        this.type = permissionGateResult;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.type) {
            case 0:
                // 0 is PackageManager.PERMISSION_GRANTED, so any other value means the permission
                // is still denied.
                if (ContextCompat.checkSelfPermission(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                    PermissionGateResult.onStoragePermissionDenied(this.activity);
                } else {
                    PermissionGateResult.onStoragePermissionGranted(this.activity);
                    // Only the granted path counts the gate latch down; a denial leaves it as it
                    // is.
                    PermissionGate.getInstance().getPermissionGateCountDownLatch().countDown();
                    TraceLogger.i("PermissionGateResult", "2.mPermissionGate.countDown()");
                }
                break;
            default:
                break;
        }
    }
}
