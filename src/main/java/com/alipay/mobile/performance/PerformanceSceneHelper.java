/*
 * Tracks one process-wide sensitive scene, one SceneType at a time, and while it lasts pauses or
 * deprioritises background work: pausable pools, handlers, async tasks, network callbacks and sync
 * dispatch. enterSensitiveScene and exitSensitiveScene flip the volatile durationScene flag on the
 * caller's thread. They then hand the heavier work to the URGENT_DISPLAY executor, or run it
 * inline when none can be acquired; that work covers pausing or resuming, the per-scene listener,
 * a log-upload lock file and a push-service intent. Callers defer work through sensitiveRun, which
 * holds a task until the scene changes or a delay expires. mApplicationContext and the scene
 * listener map stay empty until preInit or _init fill them, and the entry and exit paths read
 * both.
 */
package com.alipay.mobile.performance;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.GlobalTransportCallbackRegistrar;
import com.alipay.mobile.common.transport.utils.NetworkMiscUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.handler.PausableHandler;
import com.alipay.mobile.framework.performance.ISensitiveScene;
import com.alipay.mobile.framework.performance.SensitiveSceneManager;
import com.alipay.mobile.framework.pipeline.PausableRunnable;
import com.alipay.mobile.framework.pipeline.PausableScheduledThreadPool;
import com.alipay.mobile.framework.pipeline.PausableThreadPoolExecutor;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.monitor.api.ClientMonitorAgent;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.performance.sensitive.ISensitiveSceneListener;
import com.alipay.mobile.performance.sensitive.SceneType;
import com.alipay.mobile.performance.sensitive.scene.PayCodeSensitiveScene;
import com.alipay.mobile.performance.sensitive.scene.ScanSensitiveScene;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;
import com.alipay.mobile.rome.syncsdk.config.DispatchVipWhitelistManager;
import com.alipay.mobile.rome.syncsdk.config.DispatchVipWhitelistProvider;
import com.alipay.mobile.rome.syncservice.sync.interceptor.SyncDispatchInterceptorRegister;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * @ClassName: PerformanceSceneHelper
 * @Description: 性能场景帮助类
 */
public class PerformanceSceneHelper implements ISensitiveScene {

    private static final String TAG = "PerformanceSceneHelper";

    /**
     * Preference keys read from the default SharedPreferences by _init, _preloadScanSo and
     * initSyncWhiteList. Most are string switches compared against exact values such as "off",
     * "true" or "false"; the delay and await keys are read as ints.
     */
    public static final String SP_KEY_PERF_SENSITIVE_RUN_SWITCH = "perf_scene_sensitive_run_switch";
    public static final String SP_KEY_PERF_PAUSE_THREAD_POOL = "perf_scene_pause_thread_pool";
    public static final String SP_KEY_PERF_DELAY_TASK = "perf_scene_delay_task";
    public static final String SP_KEY_PERF_PAUSE_SYNC_DISPATCH = "perf_scene_pause_sync_dispatch";
    public static final String SP_KEY_PERF_PAUSE_BROADCAST = "perf_pause_broadcast";
    public static final String SP_KEY_PERF_BROADCAST_WHITE_LIST = "perf_broadcast_white_list";
    public static final String SP_KEY_PERF_PAUSE_NEBULA_DOWNLOAD = "perf_pause_nebula_download";
    public static final String SP_KEY_PERF_SYNC_WHITE_LIST = "perf_sync_white_list";
    public static final String SP_KEY_PERF_PRELOAD_SCAN_SO = "perf_preload_scan_so";
    public static final String SP_KEY_PERF_MAINTHREAD_DELAY_TIME = "perf_mainthread_delay_time";
    public static final String SP_KEY_PERF_AWAIT_TIME = "perf_scene_await_time";
    public static final String SP_KEY_PERF_LOAD_CPU_BOOST_SO = "perf_load_cpu_boost_so"; //场景下CPU Boost功能开关

    /**
     * Maps each SceneType to the listener told about entering, middle stages and exiting that
     * scene. addSceneListener fills it in _init, so a lookup before then returns null and the
     * callback is skipped.
     */
    private static final Map<SceneType, ISensitiveSceneListener> sSceneTypeListeners;
    /**
     * Handler on the main looper that posts deferred tasks and listener notifications. Several
     * methods create it lazily and _init recreates it, always on the main looper, so every posted
     * callback runs on the main thread.
     */
    private static Handler mMainHandler;
    /**
     * Set by preInit or _init; the lock-file and push-intent steps dereference it.
     */
    private static volatile Application mApplicationContext;
    /**
     * URGENT_DISPLAY executor from TaskScheduleService, cached by checkExecutor or preInit. While
     * it is null, scene work runs on the calling thread.
     */
    private static ThreadPoolExecutor mExecutor;

    // 场景监听
    private final List<SceneListener> sListeners = new CopyOnWriteArrayList<SceneListener>();
    /**
     * Only notifySceneChanged, on scene exit, drains sListeners, and only
     * notifyAutoReleaseSceneChanged drains sAutoReleaseListeners. Copy-on-write lists let a
     * listener unregister itself while the notification loop iterates.
     */
    private final List<SceneListener> sAutoReleaseListeners = new CopyOnWriteArrayList<SceneListener>();
    private static TaskScheduleService mTaskScheduleService;
    /**
     * Before a new hook is registered, _doEnterSensitive unregisters the previous one;
     * _doExitSensitive unregisters the current one and clears the field.
     */
    private static TrackIntegrator.OnAutoClickListener mAutoClickListener;

    /**
     * Created in the static initializer, so getInstance returns a non-null instance; the static
     * scene methods read and write their flags through it.
     */
    private static volatile PerformanceSceneHelper INSTANCE = null;

    /**
     * _init overwrites these defaults from SharedPreferences and keeps a default when its key is
     * missing. durationScene is true from enterSensitiveScene until the exitSensitiveScene call
     * for the same type.
     */
    private volatile boolean pauseThreadPool = true;
    private volatile boolean durationScene = false;
    /**
     * Once forceDisable sets it, nothing in the class clears it, so isSensitiveScene reports false
     * for the rest of the process, even during a scene.
     */
    private volatile boolean forceDisable = false;
    private volatile boolean delayTask = true;
    private volatile boolean pauseSyncDispatch = false;
    private volatile boolean pauseNebulaDownload = true;
    /**
     * 在主线程通知场景监听前延迟的毫秒数
     */
    private volatile int mainThreadDelayTime = 0;
    /**
     * Guards preInit so its registrations run at most once.
     */
    private volatile boolean hadPreInit = false;
    /**
     * Scene type of the last successful entry. It is not cleared on exit, so it only means
     * something while durationScene is true.
     */
    private volatile SceneType currentSceneType;

    /**
     * Name appended to the files directory path to form the lock file. _doEnterSensitive,
     * _doExitSensitive and _init build the path the same way and must stay in step.
     */
    private static final String FILE_LOCK_NAME = "loguploadFilelock";

    public static PerformanceSceneHelper getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isSensitiveScene() {
        // forceDisable wins over durationScene: with the switch off this is always false, and
        // sensitiveRun runs tasks immediately.
        return INSTANCE.forceDisable ? false : INSTANCE.durationScene;
    }

    @Override
    public void sensitiveRun(Runnable task) {
        sensitiveRun(task, 0);
    }

    @Override
    public void sensitiveRunForHomeBanner(Runnable task, long delay) {
        // Outside a scene the banner task runs synchronously on the caller's thread. Inside one,
        // the interruption is recorded with the monitor before the task is deferred.
        if (isSensitiveScene()) {
            ClientMonitorAgent.updateHomePageFinishTime("InterruptHomeBanner", "true");
            sensitiveRun(task, delay);
        }
        else {
            task.run();
        }
    }

    @Override
    public void sensitiveRun(Runnable task, long delay) {
        sensitiveRun(task, false, delay);
    }

    /**
     * Defers the task with a 5000 ms fallback: it runs on the main thread after 5 s or at the next
     * notifyAutoReleaseSceneChanged, whichever comes first. Exiting the scene alone does not
     * release it, because exit only notifies sListeners.
     */
    public void sensitiveRunAutoRelease(Runnable task) {
        sensitiveRun(task, true, 5000);
    }

    /**
     * Inside a scene the task is wrapped in a OnceRunnable and attached to a listener that runs it
     * and unregisters itself on the next notification. If delay > 0, the same wrapper is also
     * posted to the main handler. When the timer fires first, the listener stays registered until
     * the next notification, which then finds the task already run and only unregisters. With
     * delay 0 the task waits for the notification alone. Outside a scene, or with forceDisable
     * set, the task runs at once on the caller's thread.
     */
    private void sensitiveRun(Runnable task, boolean autoRelease, long delay) {
        if (isSensitiveScene()) {
            final OnceRunnable once = new OnceRunnable(task);
            if (autoRelease) {
                // 固定时间 执行/取消
                registerAutoReleaseSceneListener(new SceneListener() {
                    @Override
                    public void onSceneChanged() {
                        try {
                            once.run();
                        }
                        finally {
                            unregisterAutoReleaseSceneListener(this);
                        }
                    }
                });
            }
            else {
                registerSceneListener(new SceneListener() {
                    @Override
                    public void onSceneChanged() {
                        try {
                            once.run();
                        }
                        finally {
                            unregisterSceneListener(this);
                        }
                    }
                });
            }

            if (delay > 0) {
                // Created lazily because this can run before _init builds the handler.
                if (mMainHandler == null) {
                    mMainHandler = new Handler(Looper.getMainLooper());
                }
                // The timer fires even if the scene has already ended; OnceRunnable then skips the
                // task if the listener already ran it.
                mMainHandler.postDelayed(once, delay);
            }
        }
        else {
            task.run();
        }
    }

    /**
     * Runs the wrapped task at most once successfully. hasRun is set only after task.run returns,
     * so if the task throws, a later trigger tries again. Both triggers post through the
     * main-looper handler, so they do not race on the check and set.
     */
    private static class OnceRunnable implements Runnable {
        private Runnable task;
        private volatile boolean hasRun = false;

        OnceRunnable(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            if (task != null && !hasRun) {
                task.run();
                hasRun = true;
            }
        }
    }

    /**
     * @Description: 敏感场景通知所有监听
     */
    public void notifyAutoReleaseSceneChanged() {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        // Runs on the main thread after mainThreadDelayTime ms (default 0). Each listener here
        // removes itself after running, so the list empties as it is walked.
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Iterator<SceneListener> iterator = INSTANCE.sAutoReleaseListeners.iterator();
                while (iterator.hasNext()) {
                    SceneListener listener = iterator.next();
                    listener.onSceneChanged();
                }
            }
        }, INSTANCE.mainThreadDelayTime);
    }

    /**
     * Blocks a background thread until the scene ends, for about ten seconds at most. countDown
     * starts at 10, and each pass sleeps 1000 ms and decrements; the loop breaks when countDown
     * reaches 0 or isSensitiveScene turns false. On the main thread it logs a warning and returns
     * at once; an interrupt ends the wait early.
     */
    public void cyclicScenceCheck() {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            LoggerFactory.getTraceLogger().warn(TAG, "Should not invoke this method in main thread!");
            return;
        }
        int countDown = 10;
        try {
            while (isSensitiveScene()) {
                LoggerFactory.getTraceLogger().info(TAG, "enter cyclick check, countDown = " + countDown);
                if (countDown == 0) {
                    break;
                }
                Thread.sleep(1000);
                countDown--;
            }
            LoggerFactory.getTraceLogger().info(TAG, "exit cyclick check, countDown = " + countDown);
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wakes deferred sensitiveRun tasks on the main thread after mainThreadDelayTime ms. Only
     * _doExitSensitive calls it, so it fires on scene exit but not on entry.
     */
    private static void notifySceneChanged() {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Iterator<SceneListener> iterator = INSTANCE.sListeners.iterator();
                while (iterator.hasNext()) {
                    SceneListener listener = iterator.next();
                    listener.onSceneChanged();
                }
            }
        }, INSTANCE.mainThreadDelayTime);
    }

    /**
     * @Description: 进入敏感场景，限制后台任务和异步消息
     */
    public static void enterSensitiveScene(@NonNull SceneType sceneType) {
        enterSensitiveScene(sceneType, false);
    }

    /**
     * @param sceneType 新的场景类型
     * @param force     如果上一个场景和这个场景一样，是否强制进入这个场景
     * @Description: 进入敏感场景，限制后台任务和异步消息
     */
    public static void enterSensitiveScene(@NonNull SceneType sceneType, boolean force) {
        // durationScene and currentSceneType are updated here on the caller's thread, before the
        // queued pausing work runs, so isSensitiveScene turns true immediately.
        try {
            if (INSTANCE.durationScene) {
                // Example: while in SCAN_APP, entering SCAN_APP again returns early unless force
                // is true, in which case doEnterSensitive runs again without an exit. Entering
                // PAY_CODE_APP first runs doExitSensitive(SCAN_APP), which releases tasks and
                // notifies listeners, and then enters the new scene.
                SceneType currentSceneType = INSTANCE.currentSceneType;
                LoggerFactory.getTraceLogger().debug(TAG, "duration scene now, currentSceneType is " + currentSceneType + ", new sceneType is " + sceneType);
                // 已经在敏感场景，如果进入的相同场景，判断force
                // 否则，先退出那个场景
                if (sceneType.equals(currentSceneType)) {
                    if (!force) {
                        LoggerFactory.getTraceLogger().debug(TAG, "do not reEnter same scene, force is false");
                        return;
                    }
                    else {
                        LoggerFactory.getTraceLogger().debug(TAG, "Enter scene " + sceneType + " again, force is true");
                    }
                }
                else {
                    LoggerFactory.getTraceLogger().debug(TAG, "there is another scene " + sceneType + " now, exit is first");
                    doExitSensitive(currentSceneType);
                }
            }
            INSTANCE.durationScene = true;
            INSTANCE.currentSceneType = sceneType;
            doEnterSensitive(sceneType);
        }
        catch (Throwable throwable) {
            // Any Throwable is logged and swallowed, so callers never see an exception from
            // entering a scene.
            LoggerFactory.getTraceLogger().error(TAG, "enterSensitiveScene " + sceneType + " error", throwable);
        }
    }

    /**
     * @Description: 退出敏感场景
     */
    public static void exitSensitiveScene(@NonNull SceneType sceneType) {
        try {
            // Only the active scene type can be exited; an exit for another type is ignored, so a
            // stale exit cannot cancel a scene that took over. durationScene is cleared before
            // doExitSensitive, so isSensitiveScene turns false at once while resuming happens
            // asynchronously.
            if (INSTANCE.durationScene) {
                // 已经在敏感场景, 仅退出本类型
                if (INSTANCE.durationScene) {
                    SceneType currentSceneType = INSTANCE.currentSceneType;
                    if (!sceneType.equals(currentSceneType)) {
                        LoggerFactory.getTraceLogger().debug(TAG, "current scene is " + currentSceneType + " reject to exit another scene " + sceneType);
                        return;
                    }
                }
                INSTANCE.durationScene = false;
                doExitSensitive(sceneType);
            }
            else {
                LoggerFactory.getTraceLogger().debug(TAG, "there is not duration any scene, do not need to exit " + sceneType);
            }
        }
        catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().error(TAG, "exitSensitiveScene " + sceneType + " error", throwable);
        }
    }

    /**
     * Forwards a middle stage to the current scene's listener only while durationScene is true and
     * sceneType matches currentSceneType; otherwise it logs and returns. No flags change.
     */
    public static void enterMiddleSensitiveScene(@NonNull SceneType sceneType, SceneType.MiddleSceneType middleSceneType) {
        try {
            if (INSTANCE.durationScene) {
                SceneType currentSceneType = INSTANCE.currentSceneType;
                if (!sceneType.equals(currentSceneType)) {
                    LoggerFactory.getTraceLogger().debug(TAG, "new scene type " + sceneType + " is not match currentSceneType " + currentSceneType +
                                                              ", reject to enter middle scene " + middleSceneType);
                    return;
                }
            }
            else {
                LoggerFactory.getTraceLogger().debug(TAG, "there is not duration any scene, reject to enter middle scene " + middleSceneType);
                return;
            }
            doEnterMiddleSensitive(sceneType, middleSceneType);
        }
        catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().error(TAG, "enterMiddleSensitiveScene sceneType = " + sceneType + ", middleSceneType = " + middleSceneType + " error", throwable);
        }
    }

    /**
     * Runs the callback on the executor when one can be acquired, else inline on the caller's
     * thread; doEnterSensitive and doExitSensitive follow the same pattern.
     */
    private static void doEnterMiddleSensitive(@NonNull final SceneType sceneType, @NonNull final SceneType.MiddleSceneType middleSceneType) {
        if (checkExecutor() != null) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    _doEnterMiddleSensitive(middleSceneType, sceneType);
                }
            });
        }
        else {
            _doEnterMiddleSensitive(middleSceneType, sceneType);
        }
    }

    private static void _doEnterMiddleSensitive(@NonNull final SceneType.MiddleSceneType middleSceneType, @NonNull final SceneType sceneType) {
        LoggerFactory.getTraceLogger().debug(TAG, "enter middle sensitive scene : " + middleSceneType);
        // 通知当前场景的监听者进入中间场景
        ISensitiveSceneListener sensitiveSceneListener = sSceneTypeListeners.get(sceneType);
        // A scene type with no registered listener, which after _init is any type other than
        // SCAN_APP and PAY_CODE_APP, is skipped without notice.
        if (sensitiveSceneListener != null) {
            sensitiveSceneListener.onEnterMiddleSensitiveScene(middleSceneType);
        }
    }

    private static void doEnterSensitive(@NonNull final SceneType sceneType) {
        if (checkExecutor() != null) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    _doEnterSensitive(sceneType);
                }
            });
        }
        else {
            _doEnterSensitive(sceneType);
        }
    }

    /**
     * Background pools are paused and priorities adjusted before the scene listener is called, all
     * on the thread chosen by doEnterSensitive.
     */
    private static void _doEnterSensitive(@NonNull final SceneType sceneType) {
        LoggerFactory.getTraceLogger().debug(TAG, "enter sensitive scene : " + sceneType);
        // 暂停并行任务
        controlParallelTasks();
        // 调整优先级和延迟情况
        adjustPriorityAndDelay(true);
        // 通知场景变化
        ISensitiveSceneListener sensitiveSceneListener = sSceneTypeListeners.get(sceneType);
        if (sensitiveSceneListener != null) {
            sensitiveSceneListener.onEnterSensitiveScene(sceneType);
        }
        // 自动打点监听，点击时释放并行任务
        if (mAutoClickListener != null) {
            TrackIntegrator.getInstance().unRegisterOnAutoClickListener(mAutoClickListener);
        }
        // A tap seen by the auto-track hook releases the paused work and restores priority.
        // durationScene stays true and no listeners are notified, so sensitiveRun keeps deferring
        // new tasks until exit.
        mAutoClickListener = new TrackIntegrator.OnAutoClickListener() {
            @Override
            public void onClick(String h5logId, Object params, View view, String containerId) {
                // 这里只释放任务，不触发notifySceneChanged
                releaseParallelTasks();
                // 非敏感场景释放之后 调用adjustPriorityAndDelay接口 恢复线程优先级，不延迟
                adjustPriorityAndDelay(false);
            }
        };
        TrackIntegrator.getInstance().registerOnAutoClickListener(mAutoClickListener);
        //1. 创建日志上传锁文件
        File fileDir = mApplicationContext.getFilesDir();
        // createNewFile returns false without error when the file already exists, for example
        // after a forced re-entry.
        String filePath = fileDir + FILE_LOCK_NAME;
        File file = new File(filePath);
        try {
            boolean hasCreated = file.createNewFile();
            LoggerFactory.getTraceLogger().info(TAG, "create loguploadfilelock result = " + hasCreated);
        }
        catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "create loguploadfilelock error", e);
        }
        //2. 如果是 push sdk 通知 Push 进程
        if (NetworkMiscUtils.isBindedPushProcess()) {
            // Sends the push process a service start with action enter.sensitive, only when that
            // process is bound; the call goes through the startServiceEnter join-point wrapper.
            Intent intent = new Intent();
            intent.setClassName(mApplicationContext, "com.alipay.pushsdk.push.NotificationService");
            intent.setAction("enter.sensitive");
            startServiceEnter(mApplicationContext, intent);
        }
    }

    private static void doExitSensitive(@NonNull final SceneType sceneType) {
        if (checkExecutor() != null) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    _doExitSensitive(sceneType);
                }
            });
        }
        else {
            _doExitSensitive(sceneType);
        }
    }

    /**
     * Undoes _doEnterSensitive on the thread chosen by doExitSensitive. It resumes the pausable
     * work, restores priority and delay, schedules deferred sensitiveRun tasks on the main thread,
     * and then tells the scene listener.
     */
    private static void _doExitSensitive(@NonNull final SceneType sceneType) {
        LoggerFactory.getTraceLogger().debug(TAG, "exit sensitive scene : " + sceneType);
        // 恢复并行任务
        releaseParallelTasks();
        // 恢复线程优先级及延迟情况 恢复非敏感场景
        adjustPriorityAndDelay(false);
        // 通知场景变化 延时通知敏感场景下延迟的任务
        notifySceneChanged();
        // 通知场景变化
        ISensitiveSceneListener sensitiveSceneListener = sSceneTypeListeners.get(sceneType);
        if (sensitiveSceneListener != null) {
            sensitiveSceneListener.onExitSensitiveScene(sceneType);
        }
        // 注销自动打点监听
        TrackIntegrator.getInstance().unRegisterOnAutoClickListener(mAutoClickListener);
        // Cleared so the next entry does not unregister the same hook again.
        mAutoClickListener = null;
        // 删除日志上传锁文件
        File fileDir = mApplicationContext.getFilesDir();
        String filePath = fileDir + FILE_LOCK_NAME;
        File file = new File(filePath);
        // Removed through deleteExitLockFile only if it exists; _init removes a file left by a
        // process that never reached this step.
        if (file.exists()) {
            deleteExitLockFile(file);
        }
        //2. 如果是 push sdk 通知 Push 进程
        if (NetworkMiscUtils.isBindedPushProcess()) {
            Intent intent = new Intent();
            intent.setClassName(mApplicationContext, "com.alipay.pushsdk.push.NotificationService");
            // Same push notification as on entry, with action exit.sensitive.
            intent.setAction("exit.sensitive");
            startServiceExit(mApplicationContext, intent);
        }
    }

    /**
     * Registers the two scene listeners; ScanSensitiveScene receives mExecutor as cached at this
     * moment.
     */
    private static void addSceneListener() {
        sSceneTypeListeners.put(SceneType.SCAN_APP, new ScanSensitiveScene(mExecutor));
        sSceneTypeListeners.put(SceneType.PAY_CODE_APP, new PayCodeSensitiveScene());
    }

    /**
     * @Description: 敏感场景或非敏感场景，调整任务的执行方式及优先级
     */
    public static void adjustPriorityAndDelay(boolean sensitiveScene) {
        // Acts only when delayTask is on (the default; "off" in preferences disables it). Passing
        // true lowers priority and enables delay in both the framework and quinox PausableRunnable
        // and executors; passing false undoes it. A null TaskScheduleService fails inside the try
        // and is only logged.
        try {
            if (INSTANCE.delayTask) {
                TaskScheduleService taskScheduleService = getTaskScheduleService();
                PausableRunnable.setAdjustPriority(sensitiveScene);
                taskScheduleService.setDelayEnable(sensitiveScene);
                com.alipay.mobile.quinox.asynctask.PausableRunnable.setAdjustPriority(sensitiveScene);
                com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor.setDelayEnable(sensitiveScene);
                LoggerFactory.getTraceLogger().debug(TAG, "adjust priority and delay, param adjust is " + sensitiveScene);
            }
        }
        catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().error(TAG, "adjust priority and delay error, param adjust is " + sensitiveScene, throwable);
        }
    }

    /**
     * One-way: nothing in the class resets forceDisable.
     */
    private static void forceDisable() {
        INSTANCE.forceDisable = true;
    }

    /**
     * @Description: 暂停异步任务
     */
    private static void controlParallelTasks() {
        // Skipped entirely when pauseThreadPool is off. Nebula download callbacks are paused by
        // default unless the preference says "false"; sync dispatch is paused only when its
        // preference says "true".
        if (INSTANCE.pauseThreadPool) {
            try {
                PausableRunnable.pause();
                PausableThreadPoolExecutor.pause();
                PausableScheduledThreadPool.pause();
                AsyncTaskExecutor.getInstance().pauseAll();
                PausableHandler.pauseAll();
                if (INSTANCE.pauseNebulaDownload) {
                    PausableTransportCallback.pause();
                }
                if (INSTANCE.pauseSyncDispatch) {
                    PausableSyncDispatcher.pause();
                }
                LoggerFactory.getTraceLogger().debug(TAG, "pause all parallel tasks");
            }
            catch (Throwable throwable) {
                LoggerFactory.getTraceLogger().error(TAG, "pause parallel tasks error ", throwable);
            }
        }
    }

    /**
     * @Description: 恢复异步任务
     */
    public static void releaseParallelTasks() {
        // Resumes every pausable unconditionally, whatever controlParallelTasks actually paused,
        // including PausableBroadcastPerformanceWrapper, which controlParallelTasks does not
        // pause. The auto-click hook also calls it while a scene is still active.
        try {
            PausableRunnable.resume();
            PausableThreadPoolExecutor.resume();
            PausableScheduledThreadPool.resume();
            AsyncTaskExecutor.getInstance().resumeAll();
            PausableHandler.resumeAll();
            PausableTransportCallback.resume();
            PausableSyncDispatcher.resume();
            PausableBroadcastPerformanceWrapper.resume();
            LoggerFactory.getTraceLogger().debug(TAG, "release parallel tasks");
        }
        catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().error(TAG, "release parallel tasks error ", throwable);
        }
    }

    /**
     * @param context
     * @Description: 异步预加载扫码的SO
     */
    private void preloadScanSo(final MicroApplicationContext context) {
        // Loading never runs on the calling thread: it goes to the executor when one exists,
        // otherwise to a new thread.
        if (checkExecutor() != null) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    _preloadScanSo(context);
                }
            });
        }
        else {
            // 如果没有线程池，则启动线程
            new Thread(new Runnable() {
                @Override
                public void run() {
                    _preloadScanSo(context);
                }
            }).start();
        }
    }

    private void _preloadScanSo(final MicroApplicationContext context) {
        try {
            SharedPreferences sp = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(context.getApplicationContext());
            String preloadScanSo = sp.getString(SP_KEY_PERF_PRELOAD_SCAN_SO, null); // 默认加载
            // Loads unless the preference is exactly "false": a missing or empty value, or any
            // other value such as "no", still loads. Class.forName initializes the class, running
            // its static initializers; only ClassNotFoundException is caught.
            if (TextUtils.isEmpty(preloadScanSo) || !"false".equals(preloadScanSo)) {
                // 去加载解码SO库
                Class.forName("com.alipay.ma.decode.MaDecode");
            }
        }
        catch (ClassNotFoundException e) {
            LoggerFactory.getTraceLogger().error(TAG, "load MaDecode error", e);
        }
    }

    private void initSyncWhiteList(final Context mApplicationContext) {
        // The provider rebuilds the list on every call, so config changes apply without
        // re-registering. The eight fixed topics are always included. Extra topics come from the
        // config_pause_sync_white_list config, and the preference is used only when that value is
        // empty. Example: "A, B" splits into "A" and " B", with the space kept, and both are
        // appended after the fixed eight; duplicates are not removed.
        DispatchVipWhitelistManager.getInstance().addProvider(new DispatchVipWhitelistProvider() {
            @Override
            public List<String> getDispatchVipWhitelist() {
                List<String> list = new ArrayList<String>();
                list.add("EDGE-CONFIG");
                list.add("EDGE-GLOBAL");
                list.add("EDGE-RESOURCE");
                list.add("devicelock");
                list.add("CONFIGSDK-NOTIFY");
                list.add("CONFIGSDK-USER");
                list.add("CONFIGLMAC-NOTIFY");
                list.add("CONFIGLMAC-USER");
                MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                // 优先取 ConfigService 的配置
                ConfigService configService = (ConfigService) context.findServiceByInterface(ConfigService.class.getName());
                String syncWhiteList = configService.getConfig("config_pause_sync_white_list");
                if (TextUtils.isEmpty(syncWhiteList)) {
                    // 其次取 SharedPreferences
                    SharedPreferences sp = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(mApplicationContext);
                    if (sp != null) {
                        syncWhiteList = sp.getString(SP_KEY_PERF_SYNC_WHITE_LIST, null);
                    }
                }
                if (!TextUtils.isEmpty(syncWhiteList)) {
                    String[] syncWhiteListArray = syncWhiteList.split(",");
                    list.addAll(Arrays.asList(syncWhiteListArray));
                }
                LoggerFactory.getTraceLogger().debug(TAG, "sync white list = " + list.toString());
                return list;
            }
        });
    }

    private static TaskScheduleService getTaskScheduleService() {
        // Looks up the service lazily and caches it; returns null if the lookup fails, and a later
        // call retries.
        if (mTaskScheduleService == null) {
            MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            mTaskScheduleService = (TaskScheduleService) context.findServiceByInterface(TaskScheduleService.class.getName());
        }
        return mTaskScheduleService;
    }

    /**
     * Returns the cached URGENT_DISPLAY executor, looking up the service and acquiring the
     * executor on first use. A null result means no service, and callers then run their work
     * inline.
     */
    private static ThreadPoolExecutor checkExecutor() {
        if (mTaskScheduleService == null) {
            MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            mTaskScheduleService = (TaskScheduleService) context.findServiceByInterface(TaskScheduleService.class.getName());
        }
        if (mTaskScheduleService != null) {
            if (mExecutor == null) {
                mExecutor = mTaskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT_DISPLAY);
            }
            return mExecutor;
        }
        return null;
    }

    private void registerSceneListener(SceneListener listener) {
        if (listener != null) {
            sListeners.add(listener);
        }
    }

    private void registerAutoReleaseSceneListener(SceneListener listener) {
        if (listener != null) {
            sAutoReleaseListeners.add(listener);
        }
    }

    private void unregisterSceneListener(SceneListener listener) {
        if (listener != null) {
            sListeners.remove(listener);
        }
    }

    private void unregisterAutoReleaseSceneListener(SceneListener listener) {
        if (listener != null) {
            sAutoReleaseListeners.remove(listener);
        }
    }

    /**
     * Registers and initializes the scene listeners, rebuilds the main handler and reads every
     * switch from the default preferences. It ends by deleting a lock file left by an earlier
     * process that never exited its scene.
     */
    private static void _init() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        if (mApplicationContext == null) {
            mApplicationContext = context.getApplicationContext();
        }
        // 1. 监听器注册
        addSceneListener();
        Iterator<Map.Entry<SceneType, ISensitiveSceneListener>> iterator = sSceneTypeListeners.entrySet().iterator();
        while (iterator.hasNext()) {
            iterator.next().getValue().init();
        }
        mMainHandler = new Handler(Looper.getMainLooper());
        // 2 读取配置项
        SharedPreferences sp = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(context.getApplicationContext());
        String pauseThreadPool = sp.getString(SP_KEY_PERF_PAUSE_THREAD_POOL, "");
        // pauseThreadPool and delayTask stay on unless the preference is exactly "off"; the empty
        // default keeps them on.
        INSTANCE.pauseThreadPool = !"off".equals(pauseThreadPool);
        String delayTask = sp.getString(SP_KEY_PERF_DELAY_TASK, "");
        INSTANCE.delayTask = !"off".equals(delayTask);
        String sensitiveRunSwitch = sp.getString(SP_KEY_PERF_SENSITIVE_RUN_SWITCH, "");
        if ("off".equals(sensitiveRunSwitch)) {
            forceDisable();
        }
        // 暂停广播及广播白名单
        String pauseBroadcast = sp.getString(SP_KEY_PERF_PAUSE_BROADCAST, "");
        // Broadcast pausing is opt-in: only the exact value "true" enables it, and the white list
        // string is passed on as stored, possibly null.
        if ("true".equals(pauseBroadcast)) {
            String pauseBroadcastWhiteList = sp.getString(SP_KEY_PERF_BROADCAST_WHITE_LIST, null);
            PausableBroadcastPerformanceWrapper.pauseEnabled = true;
            PausableBroadcastPerformanceWrapper.addWhiteList(pauseBroadcastWhiteList);
        }
        LoggerFactory.getTraceLogger().info(TAG, "pause broadcast:" + pauseBroadcast);
        String pauseSyncDispatch = sp.getString(SP_KEY_PERF_PAUSE_SYNC_DISPATCH, "");
        // Opt-in with "true". This code only ever sets pauseSyncDispatch to true and
        // pauseNebulaDownload to false, so a later init never reverts either one.
        if ("true".equals(pauseSyncDispatch)) {
            INSTANCE.pauseSyncDispatch = true;
        }
        LoggerFactory.getTraceLogger().info(TAG, "pause sync dispatch:" + INSTANCE.pauseSyncDispatch);

        String pauseNebulaDownload = sp.getString(SP_KEY_PERF_PAUSE_NEBULA_DOWNLOAD, "");
        if ("false".equals(pauseNebulaDownload)) {// 默认是true，需要配置false
            INSTANCE.pauseNebulaDownload = false;
        }
        LoggerFactory.getTraceLogger().info(TAG, "pause nebula download:" + INSTANCE.pauseNebulaDownload);

        INSTANCE.mainThreadDelayTime = sp.getInt(SP_KEY_PERF_MAINTHREAD_DELAY_TIME, 0); // 默认0毫秒
        // An awaitTime of -1 is the sentinel for "not configured", which leaves the pools' own
        // await times unchanged. Example: a stored 3000 calls setPauseAwaitTime(3000) on all six
        // pausable classes.
        int awaitTime = sp.getInt(SP_KEY_PERF_AWAIT_TIME, -1);
        if (awaitTime != -1) {
            setPauseAwaitTime(awaitTime);
        }
        // 3 兜底：删除上次残留的日志上传锁文件
        File fileDir = mApplicationContext.getFilesDir();
        String filePath = fileDir + FILE_LOCK_NAME;
        File file = new File(filePath);
        // Start-up cleanup: a leftover lock file means the last scene never exited, so it is
        // removed here.
        if (file.exists()) {
            boolean deleteResult = deleteInitLockFile(file);
            LoggerFactory.getTraceLogger().debug(TAG, "init check loguploadFilelock exist, delete result = " + deleteResult);
        }
    }

    /**
     * Applies one await time to both the framework and quinox variants of the pausable runnable,
     * thread pool and scheduled pool.
     */
    private static void setPauseAwaitTime(int awaitTime) {
        PausableRunnable.setAwaitTime(awaitTime);
        com.alipay.mobile.quinox.asynctask.PausableRunnable.setAwaitTime(awaitTime);
        PausableThreadPoolExecutor.setAwaitTime(awaitTime);
        com.alipay.mobile.quinox.asynctask.PausableThreadPoolExecutor.setAwaitTime(awaitTime);
        PausableScheduledThreadPool.setAwaitTime(awaitTime);
        com.alipay.mobile.quinox.asynctask.PausableScheduledThreadPool.setAwaitTime(awaitTime);
    }

    /**
     * Registers this helper as the ISensitiveScene, installs the broadcast wrapper on
     * LocalBroadcastManager and gives both pausable pools one shared PerformanceDispatchManager.
     */
    public static void attachSensitiveSenceManager() {
        SensitiveSceneManager.getInstance().attach(PerformanceSceneHelper.getInstance());
        LocalBroadcastManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext()).setPerformanceWrapper(
                new PausableBroadcastPerformanceWrapper());
        PerformanceDispatchManager performanceHooker = new PerformanceDispatchManager();
        PausableThreadPoolExecutor.setDispatchManager(performanceHooker);
        PausableScheduledThreadPool.setDispatchManager(performanceHooker);
    }

    /**
     * Schedules _init on the executor when one is available, else runs it inline. The try catches
     * failures only inline or while scheduling, not exceptions thrown later inside _init on the
     * executor thread.
     */
    public static void init() {
        try {
            if (checkExecutor() != null) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        _init();
                    }
                });
            }
            else {
                _init();
            }
        }
        catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().error(TAG, "PerformanceSceneHelper init error ", throwable);
        }
    }

    public void preInit() {
        // Double-checked lock on the volatile hadPreInit flag: the fast path skips the lock, and
        // the synchronized re-check lets only one thread continue. The flag is set before the work
        // below, so a failure there is not retried.
        if (INSTANCE.hadPreInit) {
            return;
        }
        synchronized (PerformanceSceneHelper.class) {
            if (INSTANCE.hadPreInit) {
                return;
            }
            INSTANCE.hadPreInit = true;
        }

        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        mTaskScheduleService = (TaskScheduleService) context.findServiceByInterface(TaskScheduleService.class.getName());
        mApplicationContext = context.getApplicationContext();
        // mExecutor is assigned before preloadScanSo so that the preload goes to this executor.
        mExecutor = mTaskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT_DISPLAY);

        // 预加载扫码so
        preloadScanSo(context);
        // 初始化同步任务白名单
        initSyncWhiteList(mApplicationContext);

        // 添加可暂停的网络回调
        GlobalTransportCallbackRegistrar.getInstance().addTransportCallback(new PausableTransportCallback());
        // add代理同步dispatch
        SyncDispatchInterceptorRegister.getInstance().addInterceptor(new PausableSyncDispatcher());
    }

    /**
     * Scene-change callback; every listener this class registers runs once and unregisters itself.
     */
    interface SceneListener {
        void onSceneChanged();
    }

    /**
     * Empty: calling enterScan, scanCameraFinish or exitScan has no effect.
     */
    public static void enterScan() {}

    public static void scanCameraFinish() {}

    public static void exitScan() {}

    /** 一些特定函数 启动service 删除file **/
    private static JoinPoint.StaticPart deleteInitLockPoint;

    /**
     * Runs file.delete through an AspectJ join point. It builds a JoinPoint from
     * deleteInitLockPoint, packs the file and point into the closure state, lets
     * AliAspectCenter.doAspect run it and unboxes the boolean result.
     */
    private static boolean deleteInitLockFile(File file) {
        JoinPoint point = Factory.makeJP(deleteInitLockPoint, null, file);
        AliAspectCenter center = AliAspectCenter.aspectOf();
        Object[] state = {file, point};
        return Conversions.booleanValue(center.doAspect(new PerformanceSceneHelper$DeleteInitLockClosure(state).linkClosureAndJoinPoint(16)));
    }

    /**
     * Body invoked by the closure; the JoinPoint parameter is not used.
     */
    static final boolean deleteInitLockFile(File file, JoinPoint jp) {
        return file.delete();
    }

    private static JoinPoint.StaticPart startEnterServicePoint;

    /**
     * Same wrapper pattern for Application.startService with the enter intent; the returned
     * ComponentName is discarded.
     */
    private static void startServiceEnter(Application context, Intent service) {
        JoinPoint point = Factory.makeJP(startEnterServicePoint, null, context, service);
        AliAspectCenter center = AliAspectCenter.aspectOf();
        Object[] state = {context, service, point};
        center.doAspect(new PerformanceSceneHelper$StartEnterServiceClosure(state).linkClosureAndJoinPoint(16));
    }

    static final ComponentName startServiceEnter(Application context, Intent service, JoinPoint jp) {
        return context.startService(service);
    }

    private static JoinPoint.StaticPart deleteExitLockPoint;

    /**
     * Same wrapper as deleteInitLockFile, using the exit join point and closure.
     */
    private static boolean deleteExitLockFile(File file) {
        JoinPoint point = Factory.makeJP(deleteExitLockPoint, null, file);
        AliAspectCenter center = AliAspectCenter.aspectOf();
        Object[] state = {file, point};
        return Conversions.booleanValue(center.doAspect(new PerformanceSceneHelper$DeleteExitLockClosure(state).linkClosureAndJoinPoint(16)));
    }

    static final boolean deleteExitLockFile(File file, JoinPoint jp) {
        return file.delete();
    }

    private static JoinPoint.StaticPart startExitServicePoint;

    private static void startServiceExit(Application context, Intent service) {
        JoinPoint point = Factory.makeJP(startExitServicePoint, null, context, service);
        AliAspectCenter center = AliAspectCenter.aspectOf();
        Object[] state = {context, service, point};
        center.doAspect(new PerformanceSceneHelper$StartExitServiceClosure(state).linkClosureAndJoinPoint(16));
    }

    static final ComponentName startServiceExit(Application context, Intent service, JoinPoint jp) {
        return context.startService(service);
    }

    /**
     * Builds the static parts describing the File.delete and Application.startService calls; they
     * must exist before any wrapper passes them to Factory.makeJP.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("PerformanceSceneHelper.java", PerformanceSceneHelper.class);
        deleteInitLockPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "delete", "java.io.File", "", "", "", "boolean"), 296);
        startEnterServicePoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "startService", "android.app.Application", "android.content.Intent",
                                                                                         "service", "", "android.content.ComponentName"), 568);

        deleteExitLockPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "delete", "java.io.File", "", "", "", "boolean"), 626);
        startExitServicePoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "startService", "android.app.Application", "android.content.Intent",
                                                                                        "service", "", "android.content.ComponentName"), 633);
    }

    static {
        // initJoinPoints runs first so the static parts exist. INSTANCE is created before the
        // listener map, which the constructor does not use.
        initJoinPoints();
        INSTANCE = new PerformanceSceneHelper();
        sSceneTypeListeners = new ConcurrentHashMap<SceneType, ISensitiveSceneListener>();
    }
}
