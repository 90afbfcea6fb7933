/*
 * Holds the process-wide gate that can hold up startup until the user answers a permission
 * request. createInstance builds the single instance, registers its lifecycle callbacks and
 * subscribes it to main-thread wait-init changes. waitForUserConform releases the pre-init latch
 * first. When the process was launched from a checked activity and a permission is still denied,
 * it then blocks on the gate latch until another party counts that latch down. update counts the
 * latch down once the main thread starts waiting on initialisation. Both paths report a suspected
 * deadlock when the blocking and the main-thread wait overlap.
 */
package com.alipay.mobile.permission;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.annotation.Keep;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.ProcessInfo;
import com.alipay.mobile.framework.FrameworkMonitor;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.quinox.startup.StartupSafeguard;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 权限关卡：进程由启动页拉起且存在未授予的权限时，阻塞启动流程直到用户响应权限请求。
 */
public class PermissionGate implements Observer {

    public static final String TAG = "PermissionGate";

    //waitForUserConform() 开始时释放
    private CountDownLatch preInitLatch = new CountDownLatch(1);

    //用户响应权限请求后释放，waitForUserConform() 在此等待
    private CountDownLatch permissionGateLatch = new CountDownLatch(1);

    //当前是否正在等待用户授权
    private volatile AtomicBoolean isWaitingUserConform = new AtomicBoolean(false);

    //主线程是否正在等待初始化
    private volatile AtomicBoolean isWaitingInitOnMainThread = new AtomicBoolean(false);

    /**
     * Shared lifecycle observer, registered with the Application when the gate is built, so every
     * activity created afterwards reports to it.
     */
    private final PermissionGateActivityLifeCycle activityLifeCycle = new PermissionGateActivityLifeCycle();

    /**
     * Assigned by waitForUserConform before it releases preInitLatch. Code that waits on that
     * latch therefore sees it already set.
     */
    private MicroApplicationContext microApplicationContext;

    private PermissionGate(Application application) {
        application.registerActivityLifecycleCallbacks(activityLifeCycle);
    }

    /**
     * The Throwable carries the main thread's current stack rather than the caller's, so the
     * report shows where the main thread is stuck. The waiting flag goes along as the report
     * value. Any failure here is only logged.
     */
    private void reportPermissionDeadlock() {
        try {
            // 上报死锁问题
            Map<String, String> tags = new HashMap<>();
            Throwable e = new Throwable("reportPermissionDeadlock, isWaitingUserConform:" + isWaitingUserConform.toString());
            e.setStackTrace(Looper.getMainLooper().getThread().getStackTrace());
            tags.put("StackTrace", Log.getStackTraceString(e));
            TraceLogger.e(TAG, e);
            FrameworkMonitor.getInstance(microApplicationContext.getApplicationContext()).mtBizReport(TAG,
                    isWaitingUserConform.toString(), tags);
        } catch (Throwable e) {
            TraceLogger.e(TAG, e);
        }
    }

    private static PermissionGate sInstance;

    /**
     * Must run before getInstance is used, since getInstance returns null until then. Calling it
     * again replaces the instance, and the new instance registers another lifecycle callback
     * object.
     */
    public static void createInstance(Application application) {
        sInstance = new PermissionGate(application);
        try {
            //观察主线程等待初始化的状态变化
            LauncherApplicationAgent.addWaitInitObserver(sInstance);
        } catch (Throwable e) {
            // If subscribing fails, the gate still works, but no wait-init change will count the
            // gate latch down through update.
            TraceLogger.w(TAG, "addWaitInitObserver fail:" + e);
        }
    }

    public static PermissionGate getInstance() {
        return sInstance;
    }

    @Keep
    public List<String> getDeniedPermissions(Context activity) {
        List<String> deniedPermissions = new ArrayList<>();
        try {
            // 检查读取手机状态和写外部存储权限
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) !=
                    PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } catch (Throwable e) {
            TraceLogger.w(TAG, e);
        }
        return deniedPermissions;
    }

    public MicroApplicationContext getMicroApplicationContext() {
        return microApplicationContext;
    }

    public PermissionGateActivityLifeCycle getPermissionGateActivityLifeCycle() {
        return activityLifeCycle;
    }

    public CountDownLatch getPermissionGateCountDownLatch() {
        return permissionGateLatch;
    }

    public CountDownLatch getPreInitCountDownLatch() {
        return preInitLatch;
    }

    /**
     * True only when the recorded startup reason is an activity launch ("ActivityClientRecord")
     * whose component is one of the checked activity names. A missing process info or reason map
     * gives false.
     */
    public boolean isProcessStartupByLauncherActivity() {
        ProcessInfo processInfo = LoggerFactory.getProcessInfo();
        if (processInfo != null && processInfo.getStartupReason() != null) {
            Map startupReasonMap = processInfo.getStartupReason();
            com.alipay.mobile.quinox.log.Log.d(TAG, "startupReasonMap=" + StringUtil.map2String(startupReasonMap));
            if (startupReasonMap != null) {
                if ("ActivityClientRecord".equals(startupReasonMap.get("RecordType"))) {
                    if (PermissionGateActivityLifeCycle.checkActivityNames.contains(startupReasonMap.get("ComponentName"))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void update(Observable observable, Object object) {
        // Notifications from any thread other than the main thread are ignored entirely, including
        // the flag value they carry.
        if (Looper.getMainLooper() == null || Looper.getMainLooper().getThread() != Thread.currentThread()) {
            return;
        }
        // The argument must be a Boolean. It is stored so a later waitForUserConform knows not to
        // block.
        isWaitingInitOnMainThread.set((Boolean) object);
        TraceLogger.w(TAG, "update, mIsWaitingInitOnMainThread=" + isWaitingInitOnMainThread);
        if (isWaitingInitOnMainThread.get()) {
            // Releasing the gate here stops a blocked waitForUserConform from holding up the
            // initialisation the main thread is waiting for. The count check only skips a
            // redundant countDown and log.
            if (getPermissionGateCountDownLatch().getCount() != 0) {
                TraceLogger.w(TAG, "CountDown PermissionGateCountDownLatch, misWaitingUserConform=" + isWaitingUserConform);
                getPermissionGateCountDownLatch().countDown();
            }
            if (isWaitingUserConform.get()) {
                //主线程等待初始化时仍在等待用户授权，上报死锁
                reportPermissionDeadlock();
            }
        }
    }

    /**
     * 等待授权
     *
     * @param activity
     * @param microApplicationContext
     */
    public void waitForUserConform(Context activity, MicroApplicationContext microApplicationContext) {
        this.microApplicationContext = microApplicationContext;

        // Released before any check, so lifecycle tasks waiting to request permissions can go
        // ahead even when this method returns early or blocks below.
        preInitLatch.countDown();
        TraceLogger.i(TAG, "waitForUserConform() start. mPreInit.countDown()");
        boolean isProcessStartupByLauncherActivity = isProcessStartupByLauncherActivity();
        TraceLogger.d(TAG, "isProcessStartupByLauncherActivity=" + isProcessStartupByLauncherActivity);
        if (isProcessStartupByLauncherActivity) {
            //拿到没有用户授权的权限
            List<String> deniedPermissions = getDeniedPermissions(activity);
            TraceLogger.w(TAG, "waitForUserConform().getDeniedPermissions() : " +
                    StringUtil.collection2String(deniedPermissions) + ",mIsWaitingInitOnMainThread:" + isWaitingInitOnMainThread);
            if (deniedPermissions != null && !deniedPermissions.isEmpty()) {
                // 主线程正在等待初始化时不能阻塞等待,上报死锁
                if (isWaitingInitOnMainThread.get()) {
                    reportPermissionDeadlock();
                    return;
                }
                TraceLogger.i(TAG, "mPermissionGate.await() start:" + permissionGateLatch.getCount());
                try {
                    // Set only around the await, so update can tell that a real wait is in
                    // progress and report the overlap.
                    isWaitingUserConform.set(true);
                    permissionGateLatch.await();
                    isWaitingUserConform.set(false);
                    TraceLogger.i(TAG, "recover StartupPending and InternalPreparePending monitor");
                    // Once the user has responded, the startup safeguard flags that
                    // doCheckPermissions2 turned off before requesting are turned back on.
                    StartupSafeguard.getInstance().setStartupPending(true);
                    StartupSafeguard.getInstance().setInternalPreparePending(true);
                } catch (Exception e) {
                    TraceLogger.w(TAG, e);
                } finally {
                    TraceLogger.i(TAG, "mPermissionGate.await() end");
                }
            }
        }
        TraceLogger.w(TAG, "waitForUserConform() end.");
    }
}
