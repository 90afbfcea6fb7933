/*
 * Starts the portal's startup pipelines once the user is logged in and a window has first gained
 * focus. A singleton instance tracks those two facts: a local "com.alipay.security.login"
 * broadcast sets the login flag, and ruleOnWindowFocusChanged sets the focus flag. When both are
 * set, handleStartup starts the tab-launcher-activated pipeline at most once per process, using a
 * volatile flag with a double check. After that, the idle pipeline is requested through a
 * main-looper handler, which starts it the next time the main queue goes idle. Tasks delayed by 5
 * seconds retry the startup and idle steps in case the first triggers do not fire. Each pass
 * through the private overload also starts a post-launch monitor by reflection, unless config
 * disables it in the main process.
 */
package com.alipay.android.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.framework.pipeline.Pipeline;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

import java.util.concurrent.TimeUnit;

public class StartupRuler {
    private static final int MSG_WHAT_START_TO_RUN_IDLE_PIPELINE = 1;
    public static final String TAG = "Pipeline";
    /**
     * Set to true only inside the synchronized block in handleStartup. It is read without a lock
     * on fast paths, which is why it is volatile.
     */
    private static volatile boolean mTabLauncherActivated = false;
    /**
     * Created during class initialization and bound to the main looper, so idle handlers are added
     * to the main thread's queue.
     */
    private static Handler mMainHandler = new MainHandler(Looper.getMainLooper());
    private static StartupRuler sInstance = null;
    private LocalBroadcastManager mLocalBroadcastManager;
    private boolean mIsFocus;
    private boolean mIsLogin;

    /**
     * The field is still null in a new instance, so the receiver is always registered here.
     * getInstance limits construction to one instance.
     */
    private StartupRuler(Context context) {
        this.mIsLogin = false;
        this.mIsFocus = false;
        LoggerFactory.getTraceLogger().info(TAG, "new StartupRuler()");
        if (this.mLocalBroadcastManager == null) {
            this.mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
            BroadcastReceiver localSecurityLoginBroadcastReceiver = new SecurityLoginBroadcastReceiver();
            IntentFilter localIntentFilter = new IntentFilter();
            localIntentFilter.addAction("com.alipay.security.login");
            this.mLocalBroadcastManager.registerReceiver(localSecurityLoginBroadcastReceiver, localIntentFilter);
            LoggerFactory.getTraceLogger().info(TAG, "StartupRuler.registerReceiver(new SecurityLoginBroadcastReceiver)");
        }
    }

    /**
     * A "NO" value (any case) for CFG_STARTUP_CHECK_LOGIN makes login count as satisfied.
     * Otherwise the result is AccountService's current login state.
     */
    private static boolean checkLogin() {
        ConfigService localConfigService = (ConfigService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        if ((localConfigService != null) && ("NO".equalsIgnoreCase(localConfigService.getConfig("CFG_STARTUP_CHECK_LOGIN")))) {
            return true;
        }
        return ((AccountService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(AccountService.class.getName())).getCurrentLoginState();
    }

    /**
     * Double-checked creation. The context matters only on the first call, which registers the
     * login receiver.
     */
    public static StartupRuler getInstance(Context context) {
        if (sInstance == null) {
            synchronized (StartupRuler.class) {
                if (sInstance == null) {
                    sInstance = new StartupRuler(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * The unlocked check skips the work once activation has happened. The check-and-set under the
     * class lock then lets only one caller start the pipeline, even if several pass checkLogin at
     * the same time.
     */
    public static void handleStartup() {
        if ((mTabLauncherActivated))
            return;

        if (checkLogin()) {
            synchronized (StartupRuler.class) {
                if (mTabLauncherActivated)
                    return;
                mTabLauncherActivated = true;
            }
            MicroApplicationContext localMicroApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
            Pipeline localPipeline = localMicroApplicationContext.getPipelineByName("com.alipay.mobile.PORTAL_TABLAUNCHER_ACTIVATED");
            localPipeline.start();
            LoggerFactory.getTraceLogger().error(TAG, "PIPELINE_TABLAUNCHER_ACTIVATED : start");
            TaskScheduleService localTaskScheduleService = (TaskScheduleService)localMicroApplicationContext.findServiceByInterface(TaskScheduleService.class.getName());
            // Starts the home-page-load-finish pipeline 5 seconds after activation.
            localTaskScheduleService.schedule(new Runnable() {
                public final void run() {
                    ActivityHelper.startHomePageLoadFinishPipeLine();
                }
            }
            , "ensure_pipeline_4", 5L, TimeUnit.SECONDS);
            // Both the idle listener and the 5-second task call startIdlePipeline, so the idle
            // pipeline can be requested twice.
            localPipeline.addIdleListener(new Runnable() {
                public final void run() {
                    startIdlePipeline();
                }
            });
            localTaskScheduleService.schedule(new Runnable() {
                public final void run() {
                    startIdlePipeline();
                }
            }, "ensure_pipeline_idle", 5L, TimeUnit.SECONDS);
        }
    }

    /**
     * Called on first focus gain and on the login broadcast. Whichever of the two arrives second
     * passes both flags as true and triggers activation. The monitor step below runs on every
     * call, even when activation is skipped.
     */
    private static void handleStartup(boolean haslogin, boolean focus) {
        LoggerFactory.getTraceLogger().info(TAG, "StartupRuler.handleStartup(hasFocus=" + focus + ", mIsLogin=" + haslogin + ")");
        if (haslogin && focus) {
            handleStartup();
        }

        // Start the post-launch monitor unless it is disabled by config in the main process
        try {
            boolean needClosePLM = false;
            // The close_PLM_watch switch is read only in the main process. In any other process
            // the monitor is always started. Reflection failures are swallowed by the empty catch.
            if (LoggerFactory.getProcessInfo().isMainProcess()) {
                needClosePLM = "true".equals(TianyanLoggingStatus.getConfigValueByKey("close_PLM_watch", ""));
            }

            if (!needClosePLM) {
                String cmd = "com.alipay.android.phone.mobilesdk.apm.postlaunch.PostLaunchMonitor";
                Class.forName(cmd).getDeclaredMethod("startWatch", new Class[0]).invoke(null, new Object[0]);
            }
        } catch (Throwable t) {
        }
    }

    private static void startIdlePipeline() {
        // Only posts a message. The idle handler itself is added on the main thread, inside
        // MainHandler.
        mMainHandler.sendEmptyMessage(MSG_WHAT_START_TO_RUN_IDLE_PIPELINE);
    }

    /**
     * Only the first false-to-true focus change runs the startup check, because mIsFocus is never
     * reset. Until activation, each focus change on a window other than the front page or a login,
     * registration, language or guide screen schedules another startup attempt after 5 seconds.
     * Repeated attempts are harmless because handleStartup checks the activation flag.
     */
    public void ruleOnWindowFocusChanged(final String windowName, boolean focus) {
        if ((!this.mIsFocus) && (focus == true)) {
            this.mIsFocus = true;
            handleStartup(this.mIsLogin, this.mIsFocus);
        }

        if (!mTabLauncherActivated) {
            if (!windowName.equals("com.alipay.android.tablauncher.FrontPageActivity")) {
                if ((windowName.contains("Login")) || (windowName.contains("AliuserRegister"))
                        || (windowName.contains("LanguageSettingActivity"))
                        || (windowName.contains("AliuserGuideActivity"))
                        || (windowName.contains("com.ali.user.mobile"))) {
                    return;
                }

                ((TaskScheduleService)AlipayApplication.getInstance().getMicroApplicationContext()
                        .findServiceByInterface(TaskScheduleService.class.getName()))
                        .schedule(new Runnable() {
                            public void run() {
                                StartupRuler.handleStartup();
                            }
                        }, "monitor_to_run_pipeline3", 5L, TimeUnit.SECONDS);
            }
        }

        return;
    }

    private static class MainHandler extends Handler {
        private MainHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_WHAT_START_TO_RUN_IDLE_PIPELINE:
                    // Looper.myQueue() is the main queue here, because this handler runs on the
                    // main looper.
                    Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                        public boolean queueIdle() {
                            LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                                    .getPipelineByName("com.alipay.mobile.PORTAL_IDLE").start();
                            LoggerFactory.getTraceLogger().error(TAG, "PIPELINE_IDLE  : start");
                            // Returning false removes the idle handler after a single run, so each
                            // message starts the idle pipeline once.
                            return false;
                        }
                    });
            }
        }
    }

    /**
     * This is a non-static inner class, so it updates the StartupRuler instance that registered
     * it.
     */
    class SecurityLoginBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            getStartupRuler().mIsLogin = true;
            // It unregisters itself on the first login broadcast, so later broadcasts do nothing.
            // mIsLogin is never set back to false.
            getStartupRuler().mLocalBroadcastManager.unregisterReceiver(this);
            LoggerFactory.getTraceLogger().info(TAG, "onReceive() action=" + intent.getAction() + "\nStartupRuler.unregisterReceiver(new SecurityLoginBroadcastReceiver)" + " = > mIsLogin=true");
            StartupRuler.handleStartup(getStartupRuler().mIsLogin, getStartupRuler().mIsFocus);
        }

        private StartupRuler getStartupRuler() {
            return StartupRuler.this;
        }
    }
}
