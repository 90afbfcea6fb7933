/*
 * Pauses background work while scanning starts and restores it once per enter/exit pair. Entering
 * pauses broadcasts and sends TaskDispatchService scan state 0 and notifyStartApp with 10000007
 * and state 0. Exiting resumes the paused work, sends the matching finished states and asks the
 * scan service to close the camera. The first preview frame schedules an automatic resume 2000 ms
 * later, and the shared sceneResumed flag lets only one of these resumes run. init is expected
 * first, since it caches the services, reads the fallback config and registers the start-failure
 * listener.
 */
package com.alipay.mobile.performance.sensitive.scene;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.android.launcher.TaskDispatchService;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.bqcscanservice.BQCScanService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.performance.IStartAppExceptionListener;
import com.alipay.mobile.performance.PausableBroadcastPerformanceWrapper;
import com.alipay.mobile.performance.PausableSyncDispatcher;
import com.alipay.mobile.performance.PerformanceSceneHelper;
import com.alipay.mobile.performance.sensitive.ISensitiveSceneListener;
import com.alipay.mobile.performance.sensitive.SceneType;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 扫一扫场景敏感区：
 * 主要控制“开始扫码”前后的逻辑执行
 *
 */
 
public class ScanSensitiveScene implements ISensitiveSceneListener {
    /**
     * Runs the delayed resume off the main thread; when it is null, a new thread is started
     * instead.
     */
    private ThreadPoolExecutor executor;
    // 是否已经恢复
    private AtomicBoolean sceneResumed = new AtomicBoolean(false);

    // 是否强制释放
    private volatile boolean fallbackReleaseTasks = false;

    public ScanSensitiveScene(ThreadPoolExecutor executor){
        this.executor = executor;
    }

    /**
     * Cached by init and looked up again by any method that finds it null.
     */
    private TaskDispatchService taskDispatchService;
    private MicroApplicationContext microApplicationContext;

    /**
     * Sends scan state 1, between 0 on enter and 2 on exit. The service is looked up again when
     * init found none. Throwables are logged and swallowed, so callers always continue.
     */
    private void releaseAndNotifyScanApp(){
        try {
            // Set only in init from config; when true, every resume also releases the parallel
            // tasks, not only a scan RPC finish.
            if (fallbackReleaseTasks) {
                // 强制释放
                PerformanceSceneHelper.releaseParallelTasks();
            }

            if (taskDispatchService == null) {
                taskDispatchService = (TaskDispatchService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                        .findServiceByInterface(TaskDispatchService.class.getName());
            }
            if (taskDispatchService != null) {
                taskDispatchService.notifyScanApp(1);
            }

        } catch (Throwable throwable){
            LoggerFactory.getTraceLogger().error("ScanSensitiveScene", throwable);
        }
    }

    @Override
    public final void init() {
        microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        taskDispatchService = (TaskDispatchService) microApplicationContext.findServiceByInterface(TaskDispatchService.class.getName());

        // 读取配置
        ConfigService configService = (ConfigService)microApplicationContext.findServiceByInterface(ConfigService.class.getName());
        // Only the exact lowercase string "true" turns the fallback on; any other value leaves it
        // false.
        String configStr = configService.getConfig("config_fallback_release_tasks");
        if ("true".equals(configStr)) {
            fallbackReleaseTasks = true;
        }

        // 添加监听，收到应用无法启动的通知
        microApplicationContext.getStartAppExceptionManager().addListener(new IStartAppExceptionListener(){

            // 应用启动失败
            @Override
            public void onStartAppFail(String appId, String error, String description) {
                // Only failures whose error value equals 10000007 end the scene; resumeOnce keeps
                // this exit from resuming a pair that was already released.
                if (!TextUtils.isEmpty(error) && error.equals("10000007")) {
                    ScanSensitiveScene.this.onExitSensitiveScene(SceneType.SCAN_APP);
                    LoggerFactory.getTraceLogger().debug("ScanSensitiveScene", "closeCamera onStartAppFail, errorCode = " + description);
                }
            }

            // 应用启动被拒绝
            @Override
            public void onStartAppReject(String appId, String error, String description) {
                if (!TextUtils.isEmpty(error) && error.equals("10000007")) {
                    ScanSensitiveScene.this.onExitSensitiveScene(SceneType.SCAN_APP);
                    LoggerFactory.getTraceLogger().debug("ScanSensitiveScene", "closeCamera onStartAppReject, errorCode = " + description);
                }
            }

        });
    }

    /**
     * Resumes the paused work unless this enter/exit pair has already done so; true if it did.
     */
    private boolean resumeOnce() {
        // The compare-and-set lets only the first of exit, the delayed auto-release or a
        // start-failure exit do the resume; later callers get false.
        if (!sceneResumed.compareAndSet(false, true)) {
            return false;
        }
        // Release and notify runs before the task executor, broadcasts and sync dispatcher are
        // resumed.
        releaseAndNotifyScanApp();
        AsyncTaskExecutor.getInstance().resumeAll();
        PausableBroadcastPerformanceWrapper.resume();
        PausableSyncDispatcher.resume();
        return true;
    }

    @Override
    public final void onEnterSensitiveScene(SceneType sceneType) {
        LoggerFactory.getTraceLogger().debug("ScanSensitiveScene", "onEnterSensitiveScene sceneType " + sceneType);
        // Reset so that each enter/exit pair releases once, by the exit or by the auto-release.
        sceneResumed.set(false);

        // Any throwable from pausing or notifying is logged and swallowed, so entering never
        // throws.
        try {
            // Broadcasts are paused before the dispatch service is told, and are resumed by the
            // delayed release after the first preview frame, or on exit if that has not run.
            PausableBroadcastPerformanceWrapper.pause();

            // The lookup repeats when init found no service; if none is found now either, only the
            // broadcast pause takes effect.
            if (taskDispatchService == null) {
                taskDispatchService = (TaskDispatchService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskDispatchService.class.getName());
            }
            if (taskDispatchService != null) {
                taskDispatchService.notifyScanApp(0);
                taskDispatchService.notifyStartApp("10000007", 0);
            }

        } catch (Throwable throwable){
            LoggerFactory.getTraceLogger().error("ScanSensitiveScene", throwable);
        }
    }

    @Override
    public final void onExitSensitiveScene(SceneType sceneType) {
        LoggerFactory.getTraceLogger().debug("ScanSensitiveScene", "onExitSensitiveScene sceneType " + sceneType);


        // 过滤重复的onExitSensitiveScene（超时释放和退出时发现无法打开相机）
        resumeOnce();
        // The result of resumeOnce is ignored, so the notifications and camera close below run on
        // every exit, even after the auto-release has resumed the work.
        try {
            if (taskDispatchService == null) {
                taskDispatchService = (TaskDispatchService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskDispatchService.class.getName());
            }
            if (taskDispatchService != null) {
                // Start-app state 1 and scan state 2 mirror the state 0 values sent on entry.
                taskDispatchService.notifyStartApp("10000007", 1);
                taskDispatchService.notifyScanApp(2);
            }
            // The camera close is requested on each exit, including one triggered by a start
            // failure.
            BQCScanService bqcScanService = (BQCScanService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(BQCScanService.class.getName());
            if(bqcScanService != null){
                bqcScanService.postCloseCamera();
            }

        } catch (Throwable throwable){
            LoggerFactory.getTraceLogger().error("ScanSensitiveScene", throwable);
        }

    }

    @Override
    public final void onEnterMiddleSensitiveScene(SceneType.MiddleSceneType middleSceneType) {
        LoggerFactory.getTraceLogger().debug("ScanSensitiveScene", "onEnterMiddleSensitiveScene middleSceneType " + middleSceneType);
        // Other middle scene types are only logged.
        switch (middleSceneType) {
            case SCAN_PREVIEW_FRAME_SHOW:
                // A thread without a Looper posts to the main looper instead, so the delay still
                // happens.
                Looper looper = Looper.myLooper();
                if (looper == null){
                    looper = Looper.getMainLooper();
                }

                final Looper targetLooper = looper;
                // 延迟2秒执行
                int delayMs = 2000;
                // The handler is bound to the chosen looper, so the delayed runnable runs on that
                // looper's thread after 2000 ms.
                new Handler(looper).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // When the delay ran on the main thread, the resume moves to the executor
                        // or a new thread; otherwise it runs on the current thread.
                        if ( targetLooper == Looper.getMainLooper()){
                            // 主线程
                            if(executor != null){
                                executor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // False means exit already resumed this pair, so no
                                        // auto-release notice is sent.
                                        if (!resumeOnce()) {
                                            return;
                                        }

                                        // 自动恢复：通知一下
                                        PerformanceSceneHelper.getInstance().notifyAutoReleaseSceneChanged();
                                    }
                                });
                            }else {
                                // Without an executor, a one-off thread does the same work.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!resumeOnce()) {
                                            return;
                                        }

                                        // 自动恢复：通知一下
                                        PerformanceSceneHelper.getInstance().notifyAutoReleaseSceneChanged();
                                    }
                                }) .start();
                            }


                        }else{
                            // 在线程里面延迟，或者本线程里找的looper
                            if (!resumeOnce()) {
                                return;
                            }

                            // 自动恢复：通知一下
                            PerformanceSceneHelper.getInstance().notifyAutoReleaseSceneChanged();
                        }

                   }
                }, delayMs);
                break;
            // 扫码RPC完成后释放并行任务
            case SCAN_RPC_FINISH:
                // Leaves the resumed flag untouched, so the later resume on exit or on
                // auto-release still runs.
                PerformanceSceneHelper.releaseParallelTasks();
                break;
        }
    }
}
