/*
 * Positive-button listener for the storage-permission dialog that handlePermissionResult builds
 * from the request code, whether the denial counts as permanent, and the activity. Only request
 * code 0 does anything. On a permanent denial it sends the user to this app's system details
 * settings page, going through the aspect center, and then exits the app. Otherwise it asks for
 * the storage permission again. ActivityResponsable activities do this through the PermissionGate
 * lifecycle helper; other activities use requestDeniedPermissions.
 */
package com.alipay.mobile.permission;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class PermissionGateResult$1 implements DialogInterface.OnClickListener {
  /**
   * Describes the startActivity call site for the join point and is built once in the static
   * block.
   */
  private static final JoinPoint.StaticPart START_ACTIVITY_STATIC_PART;
  final int val$requestCode;
  final boolean val$isAutoDeny;
  final Activity val$activity;

  static {
    Factory factory = new Factory("PermissionGateResult.java", PermissionGateResult$1.class);
    START_ACTIVITY_STATIC_PART = factory.makeSJP("method-call",
      factory.makeMethodSig("1", "startActivity", "android.app.Activity", "android.content.Intent", "intent",
        "", "void"), 259);
  }

  PermissionGateResult$1(int requestCode, boolean isAutoDeny, Activity activity) {
    this.val$requestCode = requestCode;
    this.val$isAutoDeny = isAutoDeny;
    this.val$activity = activity;
  }

  /**
   * This is the closure's target: the real startActivity runs only when the aspect center
   * proceeds.
   */
  static final void startActivitySafely(Activity activity, Intent intent) {
    activity.startActivity(intent);
  }

  @Override public final void onClick(DialogInterface dialog, int which) {
    switch (val$requestCode) {
      case 0: {
        // The value is true when the stored rationale flag is set and no rationale is due now, or
        // when the result came back less than 250 ms after the request.
        if (val$isAutoDeny) {
          // 跳转到应用详情设置页后退出应用
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
          Intent intent = new Intent();
            //9以后才有
          intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
          // A package URI built from this app's own package name opens this app's details page
          // rather than a list.
          Uri uri = Uri.fromParts("package", val$activity.getPackageName(), null);
          intent.setData(uri);
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          Activity activity = val$activity;
          // 经切面调用 startActivity
          JoinPoint joinPoint = Factory.makeJP(START_ACTIVITY_STATIC_PART, this, activity, intent);
          AliAspectCenter aspectCenter = AliAspectCenter.aspectOf();
          // This slot layout must match PermissionGateResult$1$AjcClosure1.run, which reads the
          // activity at slot 1 and the intent at slot 2.
          Object[] closureState = {this, activity, intent, joinPoint};
          aspectCenter.doAspect(new PermissionGateResult$1$AjcClosure1(closureState).linkClosureAndJoinPoint(4112));
          }
          // This runs on every permanent-denial click, even on SDKs where the settings intent was
          // skipped.
          PermissionGateResult.exitApp(val$activity);
        } else {
          if (val$activity instanceof ActivityResponsable) {
            List<String> permissionList = new ArrayList<>(1);
            // Only WRITE_EXTERNAL_STORAGE is asked for again on this path.
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            PermissionGate permissionGate = PermissionGate.getInstance();
            permissionGate.getPermissionGateActivityLifeCycle().doCheckPermissions2(val$activity, permissionList);
          } else {
            PermissionGateResult.requestDeniedPermissions(val$activity);
          }
        }
        break;
      }
    }
  }
}
