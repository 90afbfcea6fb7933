/*
 * Handles three broadcast actions: a security login, a gesture-setting result, and a client config
 * change. onReceive does not run the handling itself. It builds a join point and hands a closure
 * to AliAspectCenter, and the closure's state carries the receiver, context, intent and join point
 * into onReceive_aroundBody0. On login it sets the auto-login flag and queues a background task
 * that decides from user info and config whether to call showUserGuide. On the calling thread it
 * then sends a log-dump event for each config entry matching the user id. A Throwable on the
 * calling thread is logged and not rethrown.
 */
package com.alipay.android.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.misc.ExtStringUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.h5container.api.H5SsoFlagHolder;
import com.alipay.mobile.monitor.api.ClientMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class TabLauncherBroadcastReceiver extends BroadcastReceiver {

    private static final boolean SHOW_GUIDE_ACTIVITY = false;
    private static final String TAG = "TabLauncherBroadcastReceiver";
    /**
     * Static join-point descriptor for onReceive, built once by the static initializer and reused
     * by every onReceive call through Factory.makeJP.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    /**
     * Overwritten with the context of each incoming broadcast, so it only ever holds the latest
     * one.
     */
    private Context mContext;

    static {
        // Runs at class load, so ajc$tjp_0 is set before any onReceive call reads it.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("TabLauncherBroadcastReceiver.java", TabLauncherBroadcastReceiver.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onReceive", "com.alipay.android.launcher.TabLauncherBroadcastReceiver", "android.content.Context:android.content.Intent", "context:intent", "", "void"), 36);
    }

    /**
     * Receives the arguments onReceive packed into the closure state and branches on the intent
     * action; a null intent or an unmatched action falls through and does nothing.
     */
    static final void onReceive_aroundBody0(final TabLauncherBroadcastReceiver receiver, Context context, final Intent intent, JoinPoint point) {
        receiver.mContext = context;
        try {
            if (intent != null && "com.alipay.security.login".equals(intent.getAction())) {
                // Set before any service lookup, so the flag is raised even when the services
                // below are missing.
                H5SsoFlagHolder.setNeedAutoLogin(true);
                LoggerFactory.getTraceLogger().debug(TAG, "com.alipay.security.login");
                final MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
                // If AuthService is missing, the guide check is skipped, but the userId and
                // dump-log handling further down still runs.
                final AuthService extServiceByInterface = (AuthService) microApplicationContext.getExtServiceByInterface(AuthService.class.getName());
                if (null != extServiceByInterface) {
                    TaskScheduleService taskScheduleService = (TaskScheduleService) microApplicationContext.findServiceByInterface(TaskScheduleService.class.getName());
                    if (null != taskScheduleService) {
                        // The user-info check runs on a worker thread and may finish before or
                        // after the dump-log code below. The try/catch of this method does not
                        // cover exceptions thrown inside this Runnable.
                        taskScheduleService.parallelExecute(new Runnable() {
                            @Override
                            public void run() {
                                // Despite its name, this variable holds the UserInfo. A null value
                                // ends the task without logging or showing anything.
                                UserInfo authService = extServiceByInterface.getUserInfo();
                                if (authService != null) {
                                    boolean z;
                                    LoggerFactory.getTraceLogger().debug(TabLauncherBroadcastReceiver.TAG, "login showGuide authService");
                                    String logonId = intent.getStringExtra("logonId");
                                    ConfigService configService = (ConfigService) microApplicationContext.findServiceByInterface(ConfigService.class.getName());
                                    if (configService == null) {
                                        LoggerFactory.getTraceLogger().debug(TabLauncherBroadcastReceiver.TAG, "configService is null");
                                    } else {
                                        LoggerFactory.getTraceLogger().debug(TabLauncherBroadcastReceiver.TAG, "GestureGuideSetEnable is = " + configService.getConfig("GestureGuideSetEnable"));
                                    }
                                    MicroApplication app = microApplicationContext.findTopRunningApp();
                                    // When the top running app has this id, the task only logs and
                                    // never shows the guide.
                                    if (app != null && "20000006".equals(app.getAppId())) {
                                        LoggerFactory.getTraceLogger().debug(TabLauncherBroadcastReceiver.TAG, "top app is 20000006  getGestureAppearMode = " + authService.getGestureAppearMode());
                                    } else if (!TextUtils.isEmpty(authService.getGestureAppearMode()) && authService.getGestureAppearMode().equalsIgnoreCase("convenient")) {
                                        // Gesture appear mode "convenient", compared
                                        // case-insensitively, shows the guide regardless of the
                                        // GestureGuideSetEnable flag.
                                        LoggerFactory.getTraceLogger().debug(TabLauncherBroadcastReceiver.TAG, "login showGuide 1 getGestureAppearMode = " + authService.getGestureAppearMode());
                                        receiver.showUserGuide();
                                    } else if (configService == null || "YES".equalsIgnoreCase(configService.getConfig("GestureGuideSetEnable"))) {
                                        // This path requires a logonId extra and that the user has
                                        // neither a gesture password nor fingerprint info;
                                        // otherwise nothing is shown.
                                        if (logonId != null && ExtStringUtil.isEmpty(authService.getGesturePwd()) && ExtStringUtil.isEmpty(authService.getFingerprintAuthInfo())) {
                                            // z becomes true only when the skip string is exactly
                                            // "true", case-sensitive. For example, "true" shows
                                            // the guide, while "TRUE" or an empty value does not.
                                            if (ExtStringUtil.isEmpty(authService.getGestureSkipStr()) || !authService.getGestureSkipStr().equals("true")) {
                                                z = false;
                                            } else {
                                                z = true;
                                            }
                                            if (z) {
                                                LoggerFactory.getTraceLogger().debug(TabLauncherBroadcastReceiver.TAG, "login showGuide 3");
                                                receiver.showUserGuide();
                                                return;
                                            }
                                            return;
                                        }
                                        return;
                                    } else {
                                        LoggerFactory.getTraceLogger().debug(TabLauncherBroadcastReceiver.TAG, "login showGuide 2");
                                        receiver.showUserGuide();
                                    }
                                }
                            }
                        }, "TabLauncher-getUserInfo");
                    }
                }
                // The "userId" extra is read independently of "logonId"; any non-null value raises
                // the auto-login flag again.
                String userId = intent.getStringExtra("userId");
                if (userId != null) {
                    H5SsoFlagHolder.setNeedAutoLogin(true);
                }
                ConfigService configService = (ConfigService) microApplicationContext.findServiceByInterface(ConfigService.class.getName());
                // Both a ConfigService and a non-empty userId are needed before the dump-log
                // config is consulted.
                if (!(configService == null || TextUtils.isEmpty(userId))) {
                    String userDumpLog = configService.getConfig("dump_log_to_sdcard");
                    if (userDumpLog != null) {
                        // dump_log_to_sdcard is a comma-separated list, and each entry that begins
                        // with userId is sent whole as a dumpLogToSD event. For example, with
                        // config "u1:full,u12,u2" and userId "u1", the entries "u1:full" and "u12"
                        // are both sent, because startsWith is a prefix match.
                        String[] configs = userDumpLog.split(",");
                        if (configs != null) {
                            for (String config : configs) {
                                if (config != null && config.startsWith(userId)) {
                                    LoggerFactory.getLogContext().notifyClientEvent("dumpLogToSD", config);
                                }
                            }
                        }
                    }
                }
            } else if (intent != null && "com.alipay.mobile.GESTURE_SETTING_SUCESS".equals(intent.getAction())) {
                LoggerFactory.getTraceLogger().debug(TAG, "com.alipay.mobile.GESTURE_SETTING_SUCESS");
                String data = intent.getStringExtra("data");
                // The "data" extra is compared exactly, so any other value, including null, leaves
                // all three flags false.
                boolean isSettingSuccess = "state=settingGestureSucessAction".equals(data);
                boolean isValidateSuccess = "state=validateGestureSucessAction".equals(data);
                boolean isSkip = "state=skipGestureAction".equals(data);
                AuthService authService = (AuthService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());
                UserInfo userInfo = null;
                if (authService != null) {
                    userInfo = authService.getUserInfo();
                }
                if (userInfo == null) {
                    LoggerFactory.getTraceLogger().debug(TAG, "userInfo is null");
                }
                // Missing user info counts as not convenient.
                boolean isConvenient = userInfo != null && "convenient".equalsIgnoreCase(userInfo.getGestureAppearMode());
                LoggerFactory.getTraceLogger().debug(TAG, "isConvenient is " + isConvenient);
                // A successful setting or a skip always shows the guide. A successful validation
                // shows it only when user info exists and the mode is not convenient; for example,
                // a validation with mode "convenient" shows nothing.
                if (isSettingSuccess || isSkip) {
                    LoggerFactory.getTraceLogger().debug(TAG, "gesture setting or skip showGuide");
                    receiver.showUserGuide();
                } else if (userInfo != null && !isConvenient && isValidateSuccess) {
                    LoggerFactory.getTraceLogger().debug(TAG, "gesture showGuide");
                    receiver.showUserGuide();
                }
            } else if (intent != null && "com.alipay.mobile.client.CONFIG_CHANGE".equals(intent.getAction())) {
                // Reads trafic_degrade_cfg and passes it, possibly null, to ClientMonitor. An
                // exception thrown here is caught by the handler below.
                String traficConfig = ((ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName())).getConfig("trafic_degrade_cfg");
                ClientMonitor.getInstance().updateTraficDegradeCfg(traficConfig);
            }
        } catch (Throwable e) {
            // Catches any Throwable raised on the calling thread, so a failure in one branch is
            // only logged and never leaves onReceive.
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    final void showUserGuide() {
    }

    /**
     * Entry point for broadcasts. The state array order must match what the closure unpacks:
     * receiver, context, intent, join point.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The actual handling runs through the aspect center, which invokes onReceive_aroundBody0
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, context, intent);
        AliAspectCenter center = AliAspectCenter.aspectOf();
        Object[] state = {this, context, intent, point};
        center.doAspect(new TabLauncherBroadcastReceiver$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }
}
