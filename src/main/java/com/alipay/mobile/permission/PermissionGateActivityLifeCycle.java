/*
 * Watches every activity in the process to decide when, and how, the denied permissions get
 * requested. Checked activities on creation, and ActivityResponsable activities on resume, go
 * through checkPermissions2. That method filters by foreground state, then calls
 * doCheckPermissions2 once PermissionGate's pre-init latch is released, either inline or from a
 * background task. ActivityResponsable activities request through the micro application context;
 * others get PermissionGateActivity started through the aspect hook. It also keeps weak references
 * for finishAllActivities and counts started activities to track foreground and background.
 */
package com.alipay.mobile.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.framework.permission.RequestPermissionsResultCallback;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.log.Log;
import com.alipay.mobile.quinox.startup.StartupSafeguard;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Monitors the activity life cycle, tracks foreground/background state
 * and triggers permission checks and requests for the PermissionGate.
 */
public class PermissionGateActivityLifeCycle implements Application.ActivityLifecycleCallbacks {

    /**
     * Weak references to every created activity, PermissionGateActivity included. The list is
     * static and shared, so every access synchronizes on the list itself.
     */
    private static final List<WeakReference<Activity>> activityRefs = new ArrayList<>();

    private static final JoinPoint.StaticPart startActivityJoinPoint;

    static {
        // Describes the startActivity call as a static join point, so the aspect center can wrap
        // it in doCheckPermissions2.
        Factory factory = new Factory("PermissionGateActivityLifeCycle.java", PermissionGateActivityLifeCycle.class);
        startActivityJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "startActivity", "android.app.Activity", "android.content.Intent", "intent", "", "void"), 202);
    }

    public PermissionGateActivityLifeCycle() {
        status = STATUS_BORING;
        activeActivityCount = 0;
    }

    /**
     * 需要检查权限的Activity类名
     */
    static final HashSet<String> checkActivityNames = new HashSet<>(2);

    static {
        // Used here for checks on created activities, and by PermissionGate to match the startup
        // component.
        checkActivityNames.add("com.alipay.mobile.quinox.LauncherActivity");
        checkActivityNames.add("com.eg.android.AlipayGphone.AlipayLogin");
    }

    /**
     * Initial state
     */
    private static final int STATUS_BORING = 0;

    /**
     * In background
     */
    private static final int STATUS_BACKGROUND = 1;

    /**
     * In foreground
     */
    private static final int STATUS_FOREGROUND = 2;

    /**
     * The current state
     */
    private int status;

    /**
     * Number of started activities, PermissionGateActivity excluded.
     */
    private int activeActivityCount;

    /**
     * Checks the denied permissions and, depending on the current state, requests them
     * once the pre-init latch has been released.
     */
    private void checkPermissions2(final Activity activity) {
        final PermissionGate gate = PermissionGate.getInstance();
        final List<String> allDeniedPermissions = gate.getDeniedPermissions(activity);
        TraceLogger.w("PermissionGateActivityLifeCycle", activity.getClass().getSimpleName() + ".checkPermissions().getDeniedPermissions() : " + StringUtil.collection2String(allDeniedPermissions));
        if (allDeniedPermissions != null && !allDeniedPermissions.isEmpty()) {
            boolean check;
            // Example: on first launch the state is STATUS_BORING, so a request is always made.
            // After every counted activity has stopped (count 0), the state is STATUS_BACKGROUND
            // and only a missing storage permission triggers a request. In the foreground, a
            // request repeats only when PermissionGateResult says not all results were received.
            switch (status) {
                case STATUS_BORING:
                    check = true;
                    break;

                case STATUS_BACKGROUND://APP后台
                    check = allDeniedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    break;

                case STATUS_FOREGROUND://FrontApp
                    if (PermissionGateResult.isAllPermissionsReceived(activity, allDeniedPermissions)) {
                        if (allDeniedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            TraceLogger.i("PermissionGateActivityLifeCycle", "foreground, regard as storage permission granted");
                            // A storage permission still denied after results came in is passed to
                            // the result handler as granted, so the flow moves on without asking
                            // again.
                            PermissionGateResult.handlePermissionResult(activity, 0,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    new int[]{PackageManager.PERMISSION_GRANTED});
                        }
                        check = false;
                    } else {
                        TraceLogger.i("PermissionGateActivityLifeCycle", "foreground, but not receive permission result, need check again");
                        check = true;
                    }
                    break;

                default:
                    check = false;
                    break;
            }
            TraceLogger.w("PermissionGateActivityLifeCycle", "mStatus=" + status + ", check=" + check);
            if (check) {
                // Waiting on this latch also ensures waitForUserConform has already stored the
                // micro application context used for the request.
                final CountDownLatch preInitLatch = gate.getPreInitCountDownLatch();
                if (0 == preInitLatch.getCount()) { //预初始化已完成，直接请求权限
                    doCheckPermissions2(activity, allDeniedPermissions);
                } else {
                    // While pre-init is pending, the wait runs on a background task so the calling
                    // lifecycle thread is not blocked.
                    AsyncTaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                TraceLogger.i("PermissionGateActivityLifeCycle", "mPreInit.await() start.");
                                preInitLatch.await();
                                TraceLogger.i("PermissionGateActivityLifeCycle", "mPreInit.await() end.");
                                doCheckPermissions2(activity, allDeniedPermissions);
                            } catch (Throwable e) {
                                TraceLogger.d("PermissionGateActivityLifeCycle", e);
                                // If the wait is interrupted or the request throws, the gate latch
                                // is released so waitForUserConform is not left blocked.
                                gate.getPermissionGateCountDownLatch().countDown();
                                TraceLogger.i("PermissionGateActivityLifeCycle", "-1.mPermissionGate.countDown()");
                            }
                        }
                    }, "PermissionGateActivityLifeCycle");
                }
            }
        }
    }

    /**
     * 申请权限
     */
    protected final void doCheckPermissions2(final Activity activity, List<String> allDeniedPermissions) {
        //创建资源
        final Application application = activity.getApplication();
        try {
            // Calls setupResources(true) on the Application by reflection. A failure is only
            // logged, and the request still goes ahead.
            ReflectUtil.invokeMethod(application, "setupResources", new Class[]{Boolean.TYPE}, new Object[]{true});
        } catch (Throwable e) {
            TraceLogger.e("PermissionGateActivityLifeCycle", e);
        }

        if (activity instanceof ActivityResponsable) {
            Log.d("PermissionGateActivityLifeCycle", "doCheckPermissions(" + activity.getClass().getName() + ") => getMicroApplicationContext().requestPermissions().");
            //关闭启动守护
            StartupSafeguard.getInstance().setStartupPending(false);
            StartupSafeguard.getInstance().setInternalPreparePending(false);
            // Uses request code 0. The callback forwards results together with the original
            // activity, and the request time is recorded after the request call returns.
            PermissionGate.getInstance().getMicroApplicationContext().requestPermissions(activity, allDeniedPermissions.toArray(new String[allDeniedPermissions.size()]), 0, new RequestPermissionsResultCallback() {
                @Override
                public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                    PermissionGateResult.handlePermissionResult(activity, requestCode, permissions, grantResults);
                }
            });
            PermissionGateResult.recordRequestTime();
        } else {//代理权限请求
            final String packageName = activity.getPackageName();
            final ComponentName componentName = new ComponentName(packageName, PermissionGateActivity.class.getName());
            Intent intent = new Intent();
            // NEW_TASK allows the start from this context. REORDER_TO_FRONT brings an existing
            // PermissionGateActivity forward, which then receives onNewIntent instead of onCreate.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.setComponent(componentName);
            //新安装流程中由AlipayLogin发起时，标记请求来源
            try {
                // The extras are added only when the process did not start from a checked
                // activity, the requester is the login activity and the new-install helper agrees.
                // PermissionGateActivity checks the same two extras to decide whether to request.
                if (!PermissionGate.getInstance().isProcessStartupByLauncherActivity() && "com.eg.android.AlipayGphone.AlipayLogin".equals(activity.getClass().getName()) && isNewInstallProcess(activity)) {
                    Log.d("PermissionGateActivityLifeCycle", "doCheckPermissions activity is alipayLogin and new install process");
                    intent.putExtra("permissionSourceActivity", activity.getClass().getName());
                    intent.putExtra("isNewInstall", "true");
                }
            } catch (Throwable e) {
                Log.d("PermissionGateActivityLifeCycle", "doNewInstall permission e", e);
            }
            Log.d("PermissionGateActivityLifeCycle", "doCheckPermissions(" + activity.getClass().getName() + ") => start PermissionGateActivity.");
            JoinPoint activityJoinPoint = Factory.makeJP(startActivityJoinPoint, this, activity, intent);
            // The start goes through the aspect center inside a closure so advice can wrap it. The
            // closure later calls the static startActivity below, using the activity and intent at
            // state slots 1 and 2.
            AliAspectCenter.aspectOf().doAspect(new PermissionGateActivityLifeCycle$AjcClosure1(new Object[]{this, activity, intent, activityJoinPoint}).linkClosureAndJoinPoint(4112));
        }
    }

    static final void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    private static boolean isNewInstallProcess(Context context) {
        boolean isNewInstallProcess = false;
        try {
            // Any exception, including unboxing a null result, leaves the answer false.
            isNewInstallProcess = (Boolean) ReflectUtil.invokeMethod("com.alipay.mobile.quinox.splash.loginguide.LoginGuideHelper", "isNewInstallProcess", new Class[]{Context.class}, new Object[]{context});
        } catch (Throwable e) {
            Log.e("PermissionGateActivityLifeCycle", "isNewInstallProcess", e);
        }
        return isNewInstallProcess;
    }

    /**
     * Finishes each tracked activity that is still reachable, then drops all references, live or
     * not.
     */
    public static void finishAllActivities() {
        synchronized (activityRefs) {
            for (WeakReference activityMapRef : activityRefs) {
                Activity activity = (Activity) activityMapRef.get();
                if (activity != null) {
                    TraceLogger.e("PermissionGateActivityLifeCycle", activity + ".finish()");
                    activity.finish();
                }
            }
            activityRefs.clear();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        String className = activity.getClass().getName();
        TraceLogger.d("PermissionGateActivityLifeCycle", "onActivityCreated(" + className + ")");
        synchronized (activityRefs) {
            activityRefs.add(new WeakReference<Activity>(activity));
        }
        // PermissionGateActivity is tracked, but it never triggers a check or a latch release
        // itself.
        if (PermissionGateActivity.class.getName().equals(className)) {
            return;
        }
        // Creating an ActivityResponsable activity releases the gate latch so waitForUserConform
        // stops blocking. A checked activity that is not ActivityResponsable starts a permission
        // check instead.
        if (activity instanceof ActivityResponsable) {
            PermissionGate.getInstance().getPermissionGateCountDownLatch().countDown();
            TraceLogger.i("PermissionGateActivityLifeCycle", "0.mPermissionGate.countDown()");
        } else if (checkActivityNames.contains(className)) {
            checkPermissions2(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        TraceLogger.d("PermissionGateActivityLifeCycle", "onActivityDestroyed(" + activity.getClass().getName() + ")");
        synchronized (activityRefs) {
            Iterator<WeakReference<Activity>> iterator = activityRefs.iterator();
            while (iterator.hasNext()) {
                Activity activity1 = iterator.next().get();
                // Also prunes references whose activity was already collected, so the list does
                // not grow.
                if (activity1 == null || activity1 == activity) {
                    iterator.remove();
                }

            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        TraceLogger.v("PermissionGateActivityLifeCycle", "onActivityPaused(" + activity.getClass().getName() + ")");
    }


    @Override
    public void onActivityResumed(Activity activity) {
        String className = activity.getClass().getName();
        TraceLogger.v("PermissionGateActivityLifeCycle", "onActivityResumed(" + className + ")");
        // The check runs before status is updated, so it sees the previous state, for example
        // STATUS_BACKGROUND when returning to the app.
        if (!PermissionGateActivity.class.getName().equals(className) && activity instanceof ActivityResponsable) {
            checkPermissions2(activity);
        }
        status = STATUS_FOREGROUND;
        TraceLogger.v("PermissionGateActivityLifeCycle", "mStatus = STATUS_FOREGROUND(" + STATUS_FOREGROUND + ")");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        TraceLogger.v("PermissionGateActivityLifeCycle", "onActivitySaveInstanceState(" + activity.getClass().getName() + ")");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        String className = activity.getClass().getName();
        // PermissionGateActivity is left out of the count, so showing or hiding it does not change
        // the foreground state.
        if (!PermissionGateActivity.class.getName().equals(className)) {
            activeActivityCount++;
        }
        TraceLogger.v("PermissionGateActivityLifeCycle", "onActivityStarted(" + className + ")" + " mActiveActivityCount=" + activeActivityCount);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        String className = activity.getClass().getName();
        if (!PermissionGateActivity.class.getName().equals(className)) {
            activeActivityCount--;
            // Example: starting two counted activities gives 2, and stopping both reaches 0 and
            // marks the app as background. Only a later resume sets it back to foreground; a start
            // does not.
            if (activeActivityCount == 0) {
                status = STATUS_BACKGROUND;
                TraceLogger.v("PermissionGateActivityLifeCycle", "mStatus = STATUS_BACKGROUND(" + STATUS_BACKGROUND + ")");
            }
        }
        TraceLogger.v("PermissionGateActivityLifeCycle", "onActivityStopped(" + className + ")" + ", mActiveActivityCount=" + activeActivityCount + ", mStatus=" + status);
    }

}
