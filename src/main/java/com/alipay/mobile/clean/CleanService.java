/*
 * This bound service's binder answers doKillSelf. On the main thread, it checks the
 * ActivityThread's activity map for any activities and asks FgBgMonitor whether a process is in
 * the foreground. If the map is empty and no process is in the foreground, it stops lite
 * processes, all services and the micro application context. The binder thread waits for the
 * main-thread result, and a static flag keeps two calls from running the check at the same time.
 * The reflective handles are cached in static fields after the first call.
 */
package com.alipay.mobile.clean;

import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.alipay.mobile.common.fgbg.FgBgMonitor;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.liteprocess.LiteProcessApi;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class CleanService extends Service {

    /**
     * True while a doKillSelf call is running; a concurrent call fails the compare-and-set and
     * returns false at once.
     */
    private static AtomicBoolean killInProgress = new AtomicBoolean(false);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A plain start does nothing, and the service is not recreated if its process dies.
        return START_NOT_STICKY;
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Cached across calls and instances once resolved. activities holds the thread's own map
     * object, so later checks see its current contents.
     */
    private static Field activitiesField = null;
    private static Object activityThread = null;
    private static Map<?, ?> activities = null;

    private final ICleanService.Stub binder = new ICleanService.Stub() {
        @Override
        public boolean doKillSelf() {
            boolean acquired = false;
            try {
                if (killInProgress.compareAndSet(false, true)) {
                    acquired = true;
                    FutureTask<Boolean> futureTask = new FutureTask<>(new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {
                            boolean canKillSelf;
                            Context baseContext = CleanService.this;
                            // Unwraps down to the innermost context, the one whose class declares
                            // the mMainThread field.
                            while (baseContext instanceof ContextWrapper) {
                                baseContext = ((ContextWrapper)baseContext).getBaseContext();
                            }
                            if (activities == null) {
                                if (activityThread == null) {
                                    Field mMainThreadField = baseContext.getClass().getDeclaredField("mMainThread");
                                    mMainThreadField.setAccessible(true);
                                    activityThread = mMainThreadField.get(baseContext);
                                }
                                if (activitiesField == null) {
                                    activitiesField = activityThread.getClass().getDeclaredField("mActivities");
                                    activitiesField.setAccessible(true);
                                }
                                activities = (Map<?, ?>) activitiesField.get(activityThread);
                            }
                            // A kill is allowed only when the activity map has no entries and
                            // FgBgMonitor reports no foreground process.
                            canKillSelf = activities.values().isEmpty() && FgBgMonitor.getInstance(CleanService.this).getForegroundProcess() == null;
                            LoggerFactory.getTraceLogger().info("CleanService", "trigKill canKillSelf:" + canKillSelf);
                            if (canKillSelf) {
                                // Lite processes are stopped only when all of them are hidden;
                                // otherwise they are left alone while the rest of the shutdown
                                // still runs.
                                if (LiteProcessApi.isAllLiteProcessHide()) {
                                    LiteProcessApi.stopAllLiteProcessInServer();
                                }
                                stopSelf();
                                CleanUtil.stopAllServices();
                                LauncherApplicationAgent.getInstance().getMicroApplicationContext().exit();
                                return true;
                            }
                            return false;
                        }
                    });

                    // The check runs on the main thread, and the calling thread blocks in get
                    // until it finishes.
                    new Handler(Looper.getMainLooper()).post(futureTask);

                    try {
                        // Any exception from the task, or an interrupt, is logged, and the method
                        // falls through to return false.
                        return futureTask.get();
                    } catch (Throwable e) {
                        TraceLogger.w("CleanService", e);
                    }
                }
            } finally {
                // Clears the flag once the call that set it ends. The guard only excludes concurrent calls,
                // not later ones.
                if (acquired) {
                    killInProgress.set(false);
                }
            }
            // Reached when another call holds the flag or when the task failed.
            return false;
        }
    };
}
