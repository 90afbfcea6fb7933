/*
 * Watches screen-off, screen-on and user-present broadcasts and, when the screen turns off while
 * the app is in the foreground, asks GestureService to validate the gesture. onCreate caches the
 * Application and ActivityManager and registers ScreenStateReceiver, built with this service, for
 * those three actions; onDestroy unregisters it. loadScreenCheckConfig and onScreenOff are static
 * helpers that take the service and read or write its action, mode and gestureService fields, and
 * mode chooses how the foreground check is made.
 */
package com.alipay.mobile.security.gesture.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.fgbg.ProcessFgBgWatcher;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.framework.service.ext.security.GestureService;
import com.alipay.mobile.security.gesture.util.GestureDataCenter;

import org.json.JSONObject;

/**
 * 功能介绍：所有屏幕中信息 都由这个类进行处理
 * 1 亮屏状况
 * 2 灭屏状况
 * 3 是否在解锁界面.
 */
public class ScreenOnOffService extends ExternalService {

    private final String tag = "ScreenOnOffService";

    /**
     * Config key whose JSON value supplies the "action" and "mode" fields.
     */
    public static final String CFG_GESTURE_SCREENONOFF_CHECK_V2 = "CFG_GESTURE_SCREENONOFF_CHECK_V2";
    public static final String KEY_MODE = "mode";
    public static final String VALUE_MODE_V2 = "V2"; //控屏v2方案

    /**
     * "V2" makes onScreenOff use ProcessFgBgWatcher for the background check; null or any other
     * value uses ActivityHelper.
     */
    String mode;
    String action;
    Application application;
    ActivityManager activityManager;
    BroadcastReceiver screenReceiver=null;
    GestureService gestureService;

    /**
     * Leaves action and mode unchanged when the service or the config value is missing or empty.
     * getString throws on an absent key, so for the value {"action":"x"} action is set, mode stays
     * as it was, and the error is logged.
     */
    static void loadScreenCheckConfig(ScreenOnOffService service) {
        ConfigService configService = (ConfigService) service.getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        if (configService != null) {
            String config = configService.getConfig(CFG_GESTURE_SCREENONOFF_CHECK_V2);
            if (!TextUtils.isEmpty(config)) {
                try {
                    JSONObject object = new JSONObject(config);
                    service.action = object.getString("action");
                    service.mode = object.getString(KEY_MODE);
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error("ScreenOnOffService", e);
                }
            }
        }
    }

    // 锁屏后, 前台且不在白名单时调起手势校验
    static void onScreenOff(ScreenOnOffService service) {
        try {
            boolean backgroundRunning;
            // Chooses the background check by mode; a null mode takes the ActivityHelper branch.
            if (!VALUE_MODE_V2.equals(service.mode)) {
                backgroundRunning = ActivityHelper.isBackgroundRunning();
            } else {
                Context applicationContext = LauncherApplicationAgent.getInstance().getApplicationContext()
                        .getApplicationContext();
                backgroundRunning = ProcessFgBgWatcher.getInstance().isProcessBackground(applicationContext);
            }
            LoggerFactory.getTraceLogger()
                    .debug("ScreenOnOffService",
                    "\u6536\u5230\u4e86\u9501\u5c4f\u5e7f\u64ad isBackgroundRunning: " + backgroundRunning);
            service.gestureService = (GestureService) service.getMicroApplicationContext()
                    .findServiceByInterface(GestureService.class.getName());
            // Reads the top task's top activity; an empty task list throws here and is caught by
            // the handler at the end.
            ComponentName topActivity = service.activityManager.getRunningTasks(1).get(0).topActivity;
            // Validation is considered only when the app is not in the background, the data
            // center's screen-off strategy is enabled, and the top activity's short class name
            // does not start with "com.alipay.android.app.activity".
            if (!backgroundRunning && GestureDataCenter.getInstance().gestureStrategyScreenOff() && topActivity != null
                    && !topActivity.getShortClassName().startsWith("com.alipay.android.app.activity")) {
                Activity activity = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                        .getTopActivity().get();
                LoggerFactory.getTraceLogger().info("ScreenOnOffService", "alipayTopActivity : " + activity);
                // A top activity whose class is on the data center's white list skips validation.
                if (activity != null
                        && GestureDataCenter.getInstance().isInWhiteList(activity.getComponentName().getClassName())) {
                    LoggerFactory.getTraceLogger().info("ScreenOnOffService", "in white list");
                } else {
                    ConfigService configService = (ConfigService) service.getMicroApplicationContext()
                            .findServiceByInterface(ConfigService.class.getName());
                    // A "GESTURE_SCREENONOFF_SWITCH" value of "YES", in any letter case,
                    // suppresses validation.
                    if (configService != null && "YES".equalsIgnoreCase(configService.getConfig("GESTURE_SCREENONOFF_SWITCH"))) {
                        LoggerFactory.getTraceLogger()
                                .info("ScreenOnOffService", "do not validateGesture when ScreenOnOff");
                    } else {
                        LoggerFactory.getTraceLogger()
                                .info("ScreenOnOffService",
                                "\u6536\u5230\u4e86\u9501\u5c4f\u5e7f\u64ad\u540e\u8c03\u8d77\u624b\u52bf");
                        // The bundle marks the check point as "screenoff" and passes "il" as
                        // false.
                        Bundle bundle = new Bundle();
                        bundle.putString("checkPoint", "screenoff");
                        bundle.putBoolean("il", false);
                        service.gestureService.validateGesture(bundle);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends this screen-off handling with only a log entry, so no gesture
            // validation is started.
            LoggerFactory.getTraceLogger().error("ScreenOnOffService", e);
        }
    }

    @Override
    protected void onCreate(Bundle arg0) {
        String message = "ScreenOnOffService  is  onCreate";
        LoggerFactory.getTraceLogger().info(tag,message);
        //initial param
        Context context = this.getMicroApplicationContext().getApplicationContext();
        // Assumes the micro application context's application context is the Application object.
        application = (Application)context;
        activityManager=(ActivityManager)application.getSystemService(Activity.ACTIVITY_SERVICE);

        screenReceiver=new ScreenStateReceiver(this);
        final IntentFilter filter=new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Registers one receiver for all three actions on the Application context; the matching
        // unregister happens in onDestroy.
        application.registerReceiver(screenReceiver, filter);
	}

    @Override
    protected void onDestroy(Bundle arg0) {
        // The receiver is unregistered only if onCreate created it.
        super.destroy(arg0);
        if(screenReceiver!=null){
            application.unregisterReceiver(screenReceiver);
        }
    }

}
