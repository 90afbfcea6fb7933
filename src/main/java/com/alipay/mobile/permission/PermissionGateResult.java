/*
 * Gates startup on the storage permission: it requests denied permissions, records which results
 * arrived and acts on the outcome. requestDeniedPermissions sends the request through the aspect
 * center and stamps sLastRequestTime. handlePermissionResult later uses that stamp and a stored
 * flag to decide whether the denial is permanent, then shows a non-cancelable dialog whose buttons
 * retry, open settings or exit. Both granted paths in handlePermissionResult broadcast the grant,
 * refresh device info and count down the PermissionGate latch. One SharedPreferences file holds
 * the rationale flag and the per-permission received flags that isAllPermissionsReceived reads.
 */
package com.alipay.mobile.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.base.commonbiz.R;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.nativecrash.NativeCrashHandlerApi;
import com.alipay.mobile.quinox.api.QuinoxAgent;
import com.alipay.mobile.quinox.startup.StartupSafeguard;
import com.alipay.mobile.quinox.utils.MonitorLogger;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public final class PermissionGateResult {

  private static final String LOGGER_TAG = "PermissionGateResult";
  /**
   * This is the SharedPreferences file that holds every flag this class stores.
   */
  private static final String APP_SP = "PermissionGateResult";
  /**
   * This key is written true the first time a storage rationale is due while it is false; nothing
   * in this class clears it.
   */
  private static final String LAST_TIME_PERMISSION_RATIONALE = "StoragePermissionRationale";
  /**
   * Elapsed-realtime milliseconds of the last request. It stays 0 until recordRequestTime runs, so
   * a result before any request gives a large interval and is not treated as auto-denied.
   */
  private static long sLastRequestTime;
  /**
   * Join-point descriptor for the ActivityCompat.requestPermissions call, built once in the static
   * block below.
   */
  private static final JoinPoint.StaticPart REQUEST_PERMISSIONS_STATIC_PART;

  static {
    Factory factory = new Factory("PermissionGateResult.java", PermissionGateResult.class);
    REQUEST_PERMISSIONS_STATIC_PART = factory.makeSJP("method-call",
      factory.makeMethodSig("9", "requestPermissions", "android.support.v4.app.ActivityCompat",
        "android.app.Activity:[Ljava.lang.String;:int", "activity:permissions:requestCode", "", "void"), 63);
  }

  static void recordRequestTime() {
    // elapsedRealtime keeps the 250 ms check in handlePermissionResult independent of wall-clock
    // changes.
    sLastRequestTime = SystemClock.elapsedRealtime();
  }

  /**
   * 进行权限请求
   *
   * @param activity 当前Activity
   */
  static void requestDeniedPermissions(Activity activity) {
    // 1. 获取未通过的权限列表
    PermissionGate permissionGate = PermissionGate.getInstance();
    List<String> permissions = permissionGate.getDeniedPermissions(activity);
    //不用请求权限，直接通过
    if (permissions == null || permissions.isEmpty()) {
      // This releases whatever waits on the gate latch. Unlike the granted path in
      // handlePermissionResult, it sends no broadcast and does not refresh device info.
      permissionGate.getPermissionGateCountDownLatch().countDown();
      TraceLogger.i(LOGGER_TAG, "1.mPermissionGate.countDown()");
      if (activity instanceof PermissionGateActivity) {
        activity.finish();
      }
      return;
    }

    // 2. 请求权限
    try {
      TraceLogger.d(LOGGER_TAG, "ActivityCompat.requestPermissions(activity=" + activity
        + ", permissions=" + StringUtil.collection2String(permissions) + ")");
      StartupSafeguard.getInstance().setStartupPending(false);
      StartupSafeguard.getInstance().setInternalPreparePending(false);
      String[] permissionArray = permissions.toArray(new String[permissions.size()]);
      // 经切面调用 ActivityCompat.requestPermissions
      JoinPoint joinPoint = Factory.makeJP(REQUEST_PERMISSIONS_STATIC_PART, null, null,
        new Object[]{activity, permissionArray, Conversions.intObject(0)});
      AliAspectCenter aspectCenter = AliAspectCenter.aspectOf();
      // This slot layout must match PermissionGateResult$AjcClosure1.run: activity at 0,
      // permission array at 1, boxed request code 0 at 2, join point at 3.
      Object[] closureState = {activity, permissionArray, Conversions.intObject(0), joinPoint};
      // Request code 0 is the code that markPermissionsReceived and both dialog listeners treat as
      // this class's own request.
      aspectCenter.doAspect(new PermissionGateResult$AjcClosure1(closureState).linkClosureAndJoinPoint(0));
      // The time is stamped only after the request call returns, so a request that throws leaves
      // the previous stamp in place.
      recordRequestTime();
    } catch (Throwable ex) {
      // A failure finishes the gate activity but never counts down the latch.
      TraceLogger.e(LOGGER_TAG, ex);
      if (activity instanceof PermissionGateActivity) {
        activity.finish();
      }
    }
  }

  static final void requestActivityPermissions(Activity activity, String[] permissions, int requestCode) {
    ActivityCompat.requestPermissions(activity, permissions, requestCode);
  }

  /**
   * Results with any request code other than 0 are ignored. For code 0, it sets the rationale flag
   * and marks each returned permission as received.
   */
  private static void markPermissionsReceived(Activity activity, int requestCode,
                                              String[] permissions) {
    if (requestCode != 0) {
      TraceLogger.i(LOGGER_TAG, "not owner permission request");
      return;
    }

    SharedPreferences sharedPreferences = activity.getSharedPreferences(APP_SP, Context.MODE_PRIVATE);
    // The check runs only while the flag is false, so once the flag is written this branch never
    // writes again.
    if (!sharedPreferences.getBoolean(LAST_TIME_PERMISSION_RATIONALE, false)
      && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      sharedPreferences.edit().putBoolean(LAST_TIME_PERMISSION_RATIONALE, true).commit();
    }
    if (permissions != null) {
      for (String permission : permissions) {
        // Each permission is committed on its own, under a key of PermissionReceiveResult_
        // followed by the permission name.
        sharedPreferences.edit().putBoolean("PermissionReceiveResult_" + permission, true).commit();
      }
    }
  }

  /**
   * 如果授权失败则弹框并控制按钮行为，或直接进行成功回调。
   *
   * @param activity 当前Activity
   * @param requestCode 请求码
   * @param permissions 权限列表
   * @param grantResults 授权结果列表
   */
  static void handlePermissionResult(final Activity activity, final int requestCode,
                                     String[] permissions, int[] grantResults) {
    TraceLogger.i(LOGGER_TAG, "onRequestPermissionsResult(" + "requestCode=" + requestCode
      + ", permissions=" + StringUtil.array2String(permissions)
      + ", grantResults=" + Arrays.toString(grantResults) + ")");
    // This runs before the storage check, so the rationale flag read below already reflects this
    // result.
    markPermissionsReceived(activity, requestCode, permissions);
    //获取存储权限失败会出弹窗；
    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      String title = getResourceString(activity, R.string.get_storage_permission_title);
      String positiveLabel = getResourceString(activity, R.string.confirm_btn_permission);
      String message = getResourceString(activity, R.string.get_storage_permission_msg);
      long currentTime = SystemClock.elapsedRealtime();
      //判断用户是否禁止有关读写手机存储的权限
      SharedPreferences sharedPreferences = activity.getSharedPreferences(APP_SP, Context.MODE_PRIVATE);
      boolean isFlagExist = sharedPreferences.getBoolean(LAST_TIME_PERMISSION_RATIONALE, false);
      boolean needShowPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity,
        Manifest.permission.WRITE_EXTERNAL_STORAGE);
      LoggerFactory.getTraceLogger().warn(LOGGER_TAG,
        "isFlagExist:" + isFlagExist + ",needShowPermissionRationale:" + needShowPermissionRationale);
      boolean alwaysDenied = false;
      // A rationale was due at some earlier point but the platform no longer asks for one, which
      // it reports once the user has chosen not to be asked again. Example: flag true and
      // rationale false give alwaysDenied true; flag false leaves the decision to the timing test.
      if (isFlagExist && !needShowPermissionRationale) {
        alwaysDenied = true;
      }
      // 结果回调过快视为系统自动拒绝
      if (!alwaysDenied) {
        long intervalTime = currentTime - sLastRequestTime;
        // Example: a request at 10000 ms and a result at 10180 ms give 180, which is below 250 and
        // counts as auto-denied. A result at 10400 ms gives 400, which does not.
        alwaysDenied = intervalTime < 250;
        LoggerFactory.getTraceLogger()
                .debug(LOGGER_TAG, "permission request to result callback time: " + intervalTime + " ms,"
                        + " is auto deny: " + alwaysDenied);
      }
      if (alwaysDenied) {
        // These texts go with PermissionGateResult$1, which opens the settings page instead of
        // retrying.
        positiveLabel = getResourceString(activity, R.string.confirm_btn_go_setting);
        message = message + "\n" + getResourceString(activity, R.string.setting_path);
      }
      // 关闭之前的弹窗
      if (permissionDialogRef != null && permissionDialogRef.get() != null) {
        AlertDialog alertDialog = permissionDialogRef.get();
        // Dismiss can throw if the dialog's window is gone. The finally block still drops the
        // reference, so the same stale dialog is not dismissed again.
        try {
          alertDialog.dismiss();
        } catch (Throwable ex) {
          TraceLogger.w(LOGGER_TAG, "dismissProgressDialog(): exception=" + ex);
        } finally {
          permissionDialogRef.clear();
          permissionDialogRef = null;
        }
      }
      // The dialog is non-cancelable, so only its two buttons close it.
      AlertDialog dialog = new AlertDialog.Builder(activity)
        .setTitle(title)
        .setMessage(message)
        .setNegativeButton(getResourceString(activity, R.string.cancel_btn_permission), new AlertDialog.OnClickListener() {
          @Override
          public final void onClick(DialogInterface dialog, int which) {
            // Only request code 0 acts; for any other code the button just closes the dialog.
            switch (requestCode) {
              case 0: {
                // 取消时仍无存储权限则退出应用
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                  // If the permission was granted while the dialog was open, cancel is treated as
                  // success rather than an exit.
                  notifyStoragePermissionGranted(activity);
                  PermissionGate.getInstance().getPermissionGateCountDownLatch().countDown();
                  TraceLogger.i(LOGGER_TAG, "2.mPermissionGate.countDown()");
                  break;
                }
                exitApp(activity);
                break;
              }
            }
          }
        })
        .setPositiveButton(positiveLabel, new PermissionGateResult$1(requestCode, alwaysDenied, activity))
        .setCancelable(false)
        .create();
      dialog.show();
      // A weak reference keeps this static field from holding the dialog, and through it the
      // activity, after they are released.
      permissionDialogRef = new WeakReference<>(dialog);
      TraceLogger.d(LOGGER_TAG, "PermissionTipDialog(" + activity.getClass().getSimpleName() + ").show()");

    } else {
      notifyStoragePermissionGranted(activity);
      PermissionGate.getInstance().getPermissionGateCountDownLatch().countDown();
      TraceLogger.i(LOGGER_TAG, "3.mPermissionGate.countDown()");
      if (activity instanceof PermissionGateActivity) {
        activity.finish();
      }
    }
  }

  /** 退到后台并结束进程 */
  static void exitApp(Activity activity) {
    TraceLogger.d(LOGGER_TAG, "exitApp");
    // The task moves to the background before the 500 ms pause and the teardown. After that the
    // activities close, the native crash handler is told, monitor logs are flushed and the process
    // is killed.
    activity.moveTaskToBack(true);
    try {
      Thread.sleep(500L);
    } catch (InterruptedException e) {
      new StringBuilder("InterruptedException = ").append(e.getMessage());
    }
    PermissionGateActivityLifeCycle.finishAllActivities();
    NativeCrashHandlerApi.onExit();
    MonitorLogger.flush(true);
    android.os.Process.killProcess(android.os.Process.myPid());
    System.exit(10);
  }

  private static void notifyStoragePermissionGranted(Activity activity) {
    Intent intent = new Intent();
    // setPackage limits the broadcast to receivers in this app. Both extras are always sent as
    // true.
    intent.setPackage(activity.getPackageName());
    intent.putExtra("WRITE_EXTERNAL_STORAGE", true);
    intent.putExtra("READ_PHONE_STATE", true);
    intent.setAction("com.eg.android.AlipayGphone.permission.storage.ACTION");
    activity.sendBroadcast(intent);
    LoggerFactory.getTraceLogger().info(LOGGER_TAG, "has storage permission sendBroadcast ");
    // Device info is rebuilt and its identifier refreshed now that storage access is granted.
    DeviceInfo.forceRefreashInstance();
    DeviceInfo.getInstance().refreashUtDid();
  }

  /**
   * Returns true for a null or empty list. It returns false as soon as any permission lacks its
   * received flag, which markPermissionsReceived sets only for request code 0.
   */
  public static boolean isAllPermissionsReceived(Activity activity ,List<String> mPermissions) {
    if (mPermissions == null)
      return true;
    SharedPreferences sharedPreferences = activity.getSharedPreferences(APP_SP, Context.MODE_PRIVATE);
    for (String permission : mPermissions) {
      if (!sharedPreferences.getBoolean("PermissionReceiveResult_" + permission, false)) {
        return false;
      }
    }
    return true;
  }

  /**
   * The field is static, so at most one tracked dialog exists across all activities.
   */
  private static WeakReference<AlertDialog> permissionDialogRef;
  /** 资源获取失败只上报一次 */
  private static boolean resFailReported;

  /**
   * Tries the application's resources, then the activity's, then the commonbiz bundle through
   * QuinoxAgent. It returns null if all three fail, and callers pass that null straight to the
   * dialog builder.
   */
  private static String getResourceString(Activity activity, int id) {
    String result = null;
    try {
      result = activity.getApplication().getResources().getString(id);
    } catch (Throwable e) {
      if (!resFailReported) {
        // The behavior event is sent only for the first application-resource failure in the
        // process.
        new Behavor.Builder("PermissionGate").setSeedID("GetResFail").submit();
        resFailReported = true;
      }
      TraceLogger.e(LOGGER_TAG, e);
    }
    if (result == null) {
      try {
        result = activity.getResources().getString(id);
        TraceLogger.i(LOGGER_TAG, "find string from activity");
      } catch (Throwable e) {
        TraceLogger.e(LOGGER_TAG, e);
      }
    }
    if (result == null) {
      try {
        result = QuinoxAgent.getInstance().getResourcesByBundle("android-phone-businesscommon-commonbiz")
          .getString(id);
        TraceLogger.i(LOGGER_TAG, "find string from resource");
      } catch (Throwable e) {
        TraceLogger.e(LOGGER_TAG, e);
      }
    }
    return result;
  }

}
