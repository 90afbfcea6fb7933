/*
 * Activity launched by the lifecycle observer to request the denied permissions for a checked
 * activity that is not ActivityResponsable, and to pass the results to PermissionGateResult. If
 * the process did not start from a checked activity and the intent carries no new-install marks
 * from the login activity, it releases the gate latch and closes instead.
 */
package com.alipay.mobile.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.Arrays;

/**
 * Activity started to request the denied permissions on behalf of activities that cannot request them.
 */
public class PermissionGateActivity extends Activity {

    @Override
    public void onBackPressed() {
        // An exception from the default back handling is logged, and the activity is finished
        // anyway so back still closes it.
        try {
            super.onBackPressed();
        } catch (Throwable e) {
            TraceLogger.e("PermissionGateActivity", e);
            finish();
        }
    }

    /**
     * 是否为新安装流程
     */
    private static boolean isNewInstallProcess(Intent intent) {
        // Both extras must match the values doCheckPermissions2 adds when the login activity asks
        // during a new install. A null intent or any other intent gives false.
        try {
            if (null != intent && "true".equals(intent.getStringExtra("isNewInstall"))
                    && "com.eg.android.AlipayGphone.AlipayLogin".equals(intent.getStringExtra(
                    "permissionSourceActivity"))) {
                return true;
            }
        } catch (Throwable e) {
            TraceLogger.e("PermissionGateActivity", "isNewInstallProcess e", e);
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // There is nothing to request for this launch, so count down to let a waiting
        // waitForUserConform return, then close.
        if (!PermissionGate.getInstance().isProcessStartupByLauncherActivity() && !isNewInstallProcess(getIntent())) {
            PermissionGate.getInstance().getPermissionGateCountDownLatch().countDown();
            TraceLogger.i("PermissionGateActivity", "-2.mPermissionGate.countDown()");
            finish();
        } else {
            PermissionGateResult.requestDeniedPermissions(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TraceLogger.v("PermissionGateActivity", "onNewIntent(" + intent + ")");
        // Same decision as onCreate for a running instance brought forward by REORDER_TO_FRONT. It
        // is checked against the new intent rather than getIntent().
        if (!PermissionGate.getInstance().isProcessStartupByLauncherActivity() && !isNewInstallProcess(intent)) {
            PermissionGate.getInstance().getPermissionGateCountDownLatch().countDown();
            TraceLogger.i("PermissionGateActivity", "-3.mPermissionGate.countDown()");
            finish();
        } else {
            PermissionGateResult.requestDeniedPermissions(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TraceLogger.v("PermissionGateActivity", "onRequestPermissionsResult(requestCode=" + requestCode + ", permissions=" + StringUtil.array2String(permissions) + ", grantResults=" + Arrays.toString(grantResults) + ")");
        PermissionGateResult.handlePermissionResult(this, requestCode, permissions, grantResults);
    }

}
