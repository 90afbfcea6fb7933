/*
 * When the system restarts this service with no intent on a device listed for auto start, it binds
 * to CleanService to ask it to shut the app down. If that succeeds and the main-package process is
 * not running, it kills the app's other processes, stops services, starts a silent preload and
 * kills itself. Both onStartCommand and onDestroy lead to scheduleCleanProcess2, and the static
 * scheduled flag lets only the first of them proceed. The bind goes through the aspect center with
 * a closure that ends in bindService_aroundBody0. The started flag, set by onBind or
 * onStartCommand, keeps onDestroy from scheduling after a normal start or bind.
 */
package com.alipay.mobile.clean;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.preload.PreloadConfigs;
import com.alipay.mobile.quinox.preload.PreloadService;

import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 在后台被自动启动时，会主动将进程kill掉，并触发预加载。
 */
public class CleanMasterResetService extends Service {

    /**
     * Static description of the bindService call site, built once and shared by every join point
     * this class creates.
     */
    private static final JoinPoint.StaticPart bindServiceStaticPart;
    /**
     * Static, so it spans all instances in the process; once it is true, later schedule calls do
     * nothing.
     */
    private static boolean scheduled = false;
    private static boolean started = false;

    static {
        Factory factory = new Factory("CleanMasterResetService.java", CleanMasterResetService.class);
        bindServiceStaticPart = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "bindService", "android.content.Context",
                        "android.content.Intent:android.content.ServiceConnection:int", "arg0:arg1:arg2", "", "boolean"), 100);
    }
    
    /**
     * Runs at most once per process. The connection callback posts its work to the main thread,
     * where the answer from doKillSelf decides whether the process is torn down or the connection
     * is simply released.
     */
    private static void scheduleCleanProcess2(Context context) {
        if (!scheduled) {
            scheduled = true;
            LoggerFactory.getTraceLogger().info("CleanMasterResetService", "do scheduleCleanProcess()");
            if (context != null) {
                Intent intent = new Intent(context, CleanService.class);
                ServiceConnection connection = new ServiceConnection() {
                    @Override
                    public void onServiceConnected(final ComponentName name, IBinder binder) {
                        final ICleanService cleanService = ICleanService.Stub.asInterface(binder);
                        final ServiceConnection self = this;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // Starts true, so a thrown remote call still leads to recreation;
                                // only a false answer or a running main-package process clears it.
                                boolean needRecreate = true;
                                try {
                                    if (!cleanService.doKillSelf()) {
                                        needRecreate = false;
                                        LoggerFactory.getTraceLogger().info("CleanMasterResetService", "clean failed, abort recreate.");
                                    }
                                } catch (Throwable e) {
                                    LoggerFactory.getTraceLogger().warn("CleanMasterResetService", "wawa", e);
                                }

                                ActivityManager activityManager = (ActivityManager)(context.getSystemService(Context.ACTIVITY_SERVICE));
                                List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager != null ? activityManager.getRunningAppProcesses() : null;

                                if (runningProcesses != null) {
                                    for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                                        // If any running process has exactly the package name, the
                                        // main process is alive, so recreation is skipped and the
                                        // connection is unbound. For example, with processes com.x
                                        // and com.x:push, com.x matches and needRecreate turns
                                        // false.
                                        if (TextUtils.equals(processInfo.processName, context.getPackageName())) {
                                            needRecreate = false;
                                        }
                                    }
                                }

                                if (needRecreate) {
                                    if (runningProcesses != null) {
                                        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                                            // Other processes are killed first; this process is
                                            // left for last because it still has to stop services
                                            // and trigger the preload.
                                            if (processInfo.pid != Process.myPid()) {
                                                Process.killProcess(processInfo.pid);
                                                LoggerFactory.getTraceLogger().warn("CleanMasterResetService", "kill process:" + processInfo.processName);
                                            }
                                        }
                                    }
                                    CleanUtil.stopAllServices();
                                    //自动触发静默预加载
                                    PreloadService.triggerPreload(context, Build.MANUFACTURER, 1);
                                    LoggerFactory.getTraceLogger().warn("CleanMasterResetService", "kill self.");
                                    // Killing its own pid ends the process in the normal case;
                                    // System.exit follows for the case where the call returns.
                                    Process.killProcess(Process.myPid());
                                    System.exit(0);
                                } else {
                                    context.unbindService(self);
                                }
                            }
                        });
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                        // ignore
                    }
                };

                // bindService is routed through the aspect center
                JoinPoint joinPoint = Factory.makeJP(bindServiceStaticPart, null, context, new Object[]{intent, connection, Conversions.intObject(Context.BIND_AUTO_CREATE)});
                // The join point and the closure carry the same intent, connection and
                // BIND_AUTO_CREATE flag. The aspect center runs its advice, and the closure
                // performs the actual bind. The boolean result is unboxed and discarded.
                AliAspectCenter aspectCenter = AliAspectCenter.aspectOf();
                Object[] closureState = {context, intent, connection, Conversions.intObject(Context.BIND_AUTO_CREATE), joinPoint};
                Conversions.booleanValue(aspectCenter.doAspect(new CleanMasterResetService$AjcClosure1(closureState).linkClosureAndJoinPoint(16)));
            }
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Marking started here keeps onDestroy from scheduling a clean after a bind; returning
        // null gives clients no binder.
        started = true;
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        
        LoggerFactory.getTraceLogger().info("CleanMasterResetService", "CleanMasterResetService.onCreate()");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        started = true;

        LoggerFactory.getTraceLogger().info("CleanMasterResetService", "CleanMasterResetService.onStartCommand(), intent:" + intent);
        // Only a null intent counts as a system restart here. A start with any intent just marks
        // the service started and returns.
        boolean shouldClean = (intent == null && PreloadConfigs.isAutoStartDevice(this));
        if (shouldClean) {
            LoggerFactory.getTraceLogger().info("CleanMasterResetService", "CleanMasterResetService should clean.");
            scheduleCleanProcess2(getApplicationContext());
            // The service stops itself right after scheduling; the bind and the kill happen later
            // on the main thread.
            stopSelf();
        }

        // START_STICKY asks the system to recreate the service after its process dies and deliver
        // a null intent, which is the case checked above.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LoggerFactory.getTraceLogger().info("CleanMasterResetService", "CleanMasterResetService.onDestroy()");

        // Covers a service that was created but neither started nor bound. It schedules only when
        // the recorded startup reason names this service as the component that launched the
        // process.
        if (!started && !scheduled && PreloadConfigs.isAutoStartDevice(this)) {
            Map<String, String> reasonMap = LoggerFactory.getProcessInfo().getStartupReason();
            if (reasonMap != null && TextUtils.equals(reasonMap.get("ComponentName"), CleanMasterResetService.class.getName())) {
                LoggerFactory.getTraceLogger().info("CleanMasterResetService", "scheduleCleanProcess when onDestroy()");
                scheduleCleanProcess2(getApplicationContext());
            }
        }
    }

    /**
     * A plain bind, reached only through the closure's run method.
     */
    static final boolean bindService_aroundBody0(Context context, Intent intent, ServiceConnection serviceConnection, int flags, JoinPoint joinPoint) {
        return context.bindService(intent, serviceConnection, flags);
    }


}
