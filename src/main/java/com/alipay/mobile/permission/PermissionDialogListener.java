/*
 * Handles a button press on a storage-permission dialog for one activity. Only result type 0 does
 * anything. It either sends the user to the app's system settings page and reports the denial, or
 * asks for the write-storage permission again. That second request goes through the gate's
 * activity lifecycle for ActivityResponsable activities and through PermissionGateResult
 * otherwise.
 */
package com.alipay.mobile.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.alipay.mobile.framework.app.ui.ActivityResponsable;

import java.util.ArrayList;
import java.util.List;

final class PermissionDialogListener implements DialogInterface.OnClickListener {
    final int type;
    final Activity activity;
    final boolean openSettings;
    PermissionDialogListener(int permissionGateResult, boolean openSetting, Activity activity) {
        this.type = permissionGateResult;
        this.openSettings = openSetting;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any type other than 0 ignores the click, whichever button was pressed.
        switch (this.type) {
            case 0:
                if (this.openSettings) {
                    // The settings intent is only built on API 9 or later; on older versions the
                    // denial below is still reported.
                    if (Build.VERSION.SDK_INT >= 9) {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", this.activity.getPackageName(), null));
                        intent.addFlags(268435456);
                        this.activity.startActivity(intent);
                    }

                    PermissionGateResult.onStoragePermissionDenied(this.activity);
                } else if (this.activity instanceof ActivityResponsable) {
                    // The lifecycle's requestPermissions takes a list, so the single write-storage
                    // permission is wrapped in one.
                    List<String> permissions = new ArrayList<>(1);
                    permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
                    PermissionGate.getInstance().getPermissionGateActivityLifeCycle().requestPermissions(this.activity, permissions);
                } else {
                    PermissionGateResult.requestStoragePermission(this.activity);
                }
                break;
            default:
                break;
        }
    }
}
