/*
 * Tracks when the safebox goes to the background and comes back, and starts VerifyActivity on
 * return once the time away reaches verifyInterval. AppReceiver routes the framework's foreground,
 * user-leave-hint, logout and gesture-success broadcasts, and ScreenReceiver routes screen off/on,
 * to onForeground, onBackground or safeboxTerminate. onBackground stamps backgroundTime and
 * onForeground reads it, so the two share that state. Both need the public application field to be
 * set or they return early. Logout sends an RPC on a scheduler thread and does not wait for it.
 */
package com.alipay.mobile.safebox.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.safebox.activity.IntroductionActivity;
import com.alipay.mobile.safebox.activity.MediaBrowserActivity;
import com.alipay.mobile.safebox.activity.VerifyActivity;
import com.alipay.mobile.safebox.callback.ActionCallback;
import com.alipay.safebox.common.service.facade.SafeboxUserServiceFacade;
import com.alipay.safebox.common.service.facade.request.LogoutReqPB;
import com.alipay.safebox.common.service.facade.result.SafeboxBaseResultPB;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public class SafeboxLifecycleManager {
    /**
     * Created lazily by getInstance and shared by both receivers.
     */
    private static SafeboxLifecycleManager instance = null;

    /**
     * SystemClock.elapsedRealtime() at the last onBackground. It stays 0 until the first
     * background, so an earlier foreground measures time since boot.
     */
    private long backgroundTime;
    /**
     * Milliseconds; onForeground verifies when the time spent away is at least this value, so 0
     * means every return verifies.
     */
    public long verifyInterval;
    /**
     * When null, onForeground and onBackground log and return without acting.
     */
    public ActivityApplication application = null;
    /**
     * Each callback gets onAction2 on every background event, even when application is null.
     */
    public List<ActionCallback> listeners = new ArrayList<ActionCallback>();

    public LocalBroadcastManager broadcastManager = null;
    public AppReceiver appReceiver = new AppReceiver();
    public ScreenReceiver screenReceiver = new ScreenReceiver();

    private SafeboxLifecycleManager() {
        // Bound to the application context, so the manager outlives any single activity.
        broadcastManager = LocalBroadcastManager.getInstance(LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext());
    }

    /**
     * Reads CFG_APSB_BG_TIMEINTERVAL as seconds and returns milliseconds. It returns 0 when
     * application is null, the config service is missing, or the value is absent or not a number.
     */
    public static long getBackgroundInterval(MicroApplication application) {
        long interval = 0L;
        if (application != null) {
            ConfigService configService =
                    (ConfigService) application.getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());

            String configStr = null;
            if (configService != null) {
                configStr = configService.getConfig("CFG_APSB_BG_TIMEINTERVAL");
            }

            long time = 0;
            try {
                // A null or non-numeric string throws NumberFormatException, which is caught,
                // leaving time at 0.
                time = Long.parseLong(configStr);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().debug("safebox", "config time e:" + e);
            }
            LoggerFactory.getTraceLogger().debug("safebox", "config interval:" + time);

            // Example: a config of "300" gives 300 * 1000 = 300000 ms; a negative value gives a
            // negative interval, so every return verifies.
            interval = time * 1000;
        }
        return interval;
    }

    /**
     * The second null check inside the class lock stops two threads that both passed the first
     * check from creating two instances.
     */
    public static SafeboxLifecycleManager getInstance() {
        if (instance == null) {
            synchronized (SafeboxLifecycleManager.class) {
                if (instance == null) {
                    instance = new SafeboxLifecycleManager();
                }
            }
        }

        return instance;
    }

    /**
     * 监听前后台切换、注销及手势设置成功广播
     */
    public final class AppReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            LoggerFactory.getTraceLogger().debug("safebox", "receiver action:" + intent.getAction());
            if ("com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND".equals(intent.getAction())) {
                onForeground();
            } else if ("com.alipay.mobile.framework.USERLEAVEHINT".equals(intent.getAction())) {
                onBackground();
            } else if ("com.alipay.security.logout".equals(intent.getAction()) || "com.alipay.android.broadcast.FORCE_LOGOUT_ACTION".equals(intent.getAction())) {
                safeboxTerminate();
            } else if ("com.alipay.mobile.GESTURE_SETTING_SUCESS".equals(intent.getAction())) {
                LoggerFactory.getTraceLogger().info("safebox", "gesture success");
                onForeground();
            }
        }
    }

    /**
     * 屏幕是否亮屏监听
     */
    public final class ScreenReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            LoggerFactory.getTraceLogger().debug("safebox", "screen receiver action:" + intent.getAction());
            // Screen off counts as going to the background, so backgroundTime is stamped again.
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                onBackground();
            } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                LoggerFactory.getTraceLogger().debug("safebox", "isbackground:" + ActivityHelper.isBackgroundRunning());
                // Screen on is handled as a return only when the framework reports the app is not
                // running in the background; otherwise nothing happens here.
                if (!ActivityHelper.isBackgroundRunning()) {
                    onForeground();
                }
            }
        }
    }

    /**
     * 注销时登出并销毁应用
     */
    private void safeboxTerminate() {
        // The logout RPC is only queued, so destroy runs right after without waiting for the
        // server reply.
        logout();
        if (application != null) {
            application.destroy(null);
        }
    }

    /**
     * 服务器注销
     */
    public final void logout() {
        String albumId = SafeBoxState.getInstance().albumId;
        // Without an album id no request is sent.
        if (!TextUtils.isEmpty(albumId)) {
            LoggerFactory.getTraceLogger().debug("safebox", "logout");

            TaskScheduleService taskScheduleService =
                    (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().
                            findServiceByInterface(TaskScheduleService.class.getName());

            RpcService rpcService =
                    (RpcService) AlipayApplication.getInstance().getMicroApplicationContext().
                            findServiceByInterface(RpcService.class.getName());

            // If any of the services, the proxy or the executor is missing, logout is skipped
            // without notice.
            if (taskScheduleService != null && rpcService != null) {
                final SafeboxUserServiceFacade userService = rpcService.getRpcProxy(SafeboxUserServiceFacade.class);
                if (userService != null) {
                    ThreadPoolExecutor service = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.RPC);
                    if (service != null) {
                        Runnable decryRunnable = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    LogoutReqPB request = new LogoutReqPB();
                                    // The album id is read again when the task runs, so it is the
                                    // value current at that moment rather than the one checked
                                    // above.
                                    request.bizSessionId = SafeBoxState.getInstance().albumId;
                                    SafeboxBaseResultPB result = userService.logout(request);
                                    LoggerFactory.getTraceLogger().debug("safebox", "logout:" + result.toString());
                                } catch (RpcException e) {
                                    LoggerFactory.getTraceLogger().debug("safebox", "logout e:" + e);
                                }
                            }
                        };
                        // Runs on the RPC executor, so logout returns before the request is made.
                        service.execute(decryRunnable);
                    }
                }
            }
        }
    }

    /**
     * 从后台到前台监听
     */
    private void onForeground() {
        LoggerFactory.getTraceLogger().info("safebox", "onForeground");
        if (application == null) {
            LoggerFactory.getTraceLogger().info("safebox", "onForeground app is null");
            return;
        }

        // With no top activity, only a log is written and verification is skipped.
        Activity topActivity = application.getTopActivity();

        if (topActivity == null) {
            LoggerFactory.getTraceLogger().info("safebox", "activity null");
        } else {
            // The IntroductionActivity check is skipped while loading is set. Otherwise, an
            // IntroductionActivity anywhere in the active stack suppresses verification.
            if (!SafeBoxState.getInstance().loading) {
                boolean agree = false;
                if (application != null) {
                    for (int i = 0; i < application.getActiveActivityCount(); i++) {
                        if (application.getActivityAt(i) instanceof IntroductionActivity) {
                            agree = true;
                            break;
                        }
                    }
                }

                if (agree) {
                    LoggerFactory.getTraceLogger().info("safebox", "not agreement");
                    return;
                }
            }

            // When selectAll is set, the method returns without verifying.
            if (SafeBoxState.getInstance().selectAll) {
                LoggerFactory.getTraceLogger().info("safebox", "in verifyprogress");
                return;
            }

            if (application != null && application.getMicroApplicationContext() != null) {

                long interval = verifyInterval;
                // Example: background at 100000 ms and foreground at 160000 ms gives 60000 ms;
                // with an interval of 30000 verification starts, and with 90000 it does not.
                long eltime = SystemClock.elapsedRealtime() - backgroundTime;
                LoggerFactory.getTraceLogger().info("safebox", "onForeground elapsedtime:" + eltime + " interval:"
                        + interval);
                if (eltime >= interval) {
                    LoggerFactory.getTraceLogger().info("safebox", "start verify");
                    Intent activityIntent = new Intent(
                            AlipayApplication.getInstance().getApplicationContext(),
                            VerifyActivity.class);
                    // VerifyActivity receives finish_type 1.
                    activityIntent.putExtra("finish_type", 1);
                    application.getMicroApplicationContext().startActivity(application, activityIntent);
                }
            }
        }
    }

    /**
     * 从前台到后台监听
     */
    private void onBackground() {
        // Listeners are told first, before the null-application check.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onAction2();
        }

        if (application == null) {
            LoggerFactory.getTraceLogger().info("safebox", "onBackground app is null");
            return;
        }

        Activity topActivity = application.getTopActivity();

        // A MediaBrowserActivity on top is finished, so it is no longer open when the user
        // returns.
        if (topActivity != null && topActivity instanceof MediaBrowserActivity) {
            topActivity.finish();
        }

        // Stamped last. elapsedRealtime keeps counting while the device sleeps, so screen-off time
        // counts toward the interval.
        backgroundTime = SystemClock.elapsedRealtime();
    }
}
