package com.alipay.mobile.base.notification.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.android.phone.businesscommon.widget.notification.NotificationLogger;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.framework.service.common.SchemeService;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * description :按钮的点击处理
 */
public class ButtonBroadcastReceiver extends BroadcastReceiver {
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LoggerFactory.getTraceLogger().info("ButtonBroadcastReceiver", "ButtonBroadcastReceiver onReceive...");
        // A null or empty action is only logged and nothing is launched.
        if(TextUtils.isEmpty(action)) {
        	LoggerFactory.getTraceLogger().info("ButtonBroadcastReceiver", "action is null");
        }
        else {
            try {
                if (action.equals("com.notifications.intent.action.buttonClick")) {
                    // A missing extra reads as 0 and falls to the default branch, which does
                    // nothing.
                    int buttonId = intent.getIntExtra("ButtonId", 0);
                    switch (buttonId) {
                        case 1:
                            LoggerFactory.getTraceLogger().info("NotificationWidgetValve", "10000007");
                            startApp(context, "10000007","&showOthers=YES");
                            break;
                        case 2:
                            LoggerFactory.getTraceLogger().info("NotificationWidgetValve", "20000056");
                            startApp(context, "20000056","");
                            break;
                        case 3:
                            LoggerFactory.getTraceLogger().info("NotificationWidgetValve", "20000123");
                            startApp(context, "20000123", "");
                            break;
                        case 4:
                            LoggerFactory.getTraceLogger().info("NotificationWidgetValve", "09999988");
                            startApp(context, "09999988", "");
                            break;
                        case 5:
                            LoggerFactory.getTraceLogger().info("NotificationWidgetValve", "logo");
                            // An empty app id stands for the logo button and is handled specially
                            // in startApp.
                            startApp(context, "","");
                            break;
                        default:
                            break;
                    }
                }
            }
            catch (Throwable e) {
                // Catching Throwable keeps any failure in startApp from escaping onReceive.
                LoggerFactory.getTraceLogger().error("ButtonBroadcastReceiver", e);
            }
        }
    }
    
    /**
     * 启动应用
     * @param context
     * @param appId
     * @param param 参数name=value
     */
    public void startApp(Context context, String appId, String param) {
        
        NotificationWidgetValve.collapseStatusBar(context);
        
        // This stays false, which selects the VIEW-intent path, unless a live top app outside the
        // direct list is found below.
        boolean directToSchemeService = false;
        Activity topActivity = null;
        String topAppId = "";
        String topActivityName = "";
        
        AlipayApplication apliapp = AlipayApplication.getInstance();
        if (apliapp != null) {
            MicroApplicationContext context2 = apliapp.getMicroApplicationContext();
            if (context2 != null) {
                topActivity = (Activity) context2.getTopActivity().get();
                MicroApplication top = context2.findTopRunningApp();
                MicroApplication account = context2.findAppById("20000001");
                // This passes in two cases. In the first, app 20000001 is loaded, at least one
                // activity is active and the top activity is the login screen. In the second, a
                // top activity exists and at least two activities are active.
                if ((account != null && context2.getActiveActivityCount() > 0 && topActivity != null && topActivity.getClass().getName()
                    .equals("com.eg.android.AlipayGphone.AlipayLogin")) || (topActivity != null && context2.getActiveActivityCount() >= 2)) {
                    boolean isDestroyed = false;
                    // isDestroyed exists only from API 17, so on older devices only isFinishing is
                    // checked.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        isDestroyed = topActivity.isDestroyed();
                    }
                    
                    // A dying top activity clears both values, so the fallback VIEW-intent path is
                    // used.
                    if (topActivity.isFinishing() || isDestroyed) {
                        top = null;
                        topActivity = null;
                    }
                    if (top != null) {
                        topAppId = top.getAppId();
                        topActivityName = topActivity.getClass().getName();
                        // When the top app is one of these four ids, the VIEW-intent path is used
                        // even though a live top app exists.
                        List<String> directList = new ArrayList<String>();
                        directList.add("20000125");
                        directList.add("20000006");
                        directList.add("20000008");
                        directList.add("20000009");
                        context2.setStartActivityContext(context);
                        if (directList.contains(top.getAppId())) {
                            directToSchemeService = false;
                        }
                        else {
                            directToSchemeService = true;
                        }
                    }
                }
            }
        }
        
        // Work goes ahead when the app is in the background or an app id was given. A logo tap
        // while the app is in the foreground therefore does nothing.
        if (ActivityHelper.isBackgroundRunning()||!TextUtils.isEmpty(appId)) {
            LoggerFactory.getTraceLogger().info("NotificationWidgetValve", "appId = " + appId);
            
            Uri uri = null;
            String schemeString = "alipays://platformapi/startapp?appId=" + appId + param;
            uri = Uri.parse(schemeString);
            
            LoggerFactory.getTraceLogger().info("NotificationWidgetValve", "directToSchemeService = " + directToSchemeService);
            if (directToSchemeService) {
                // When the tapped app is already on top, or the logo was tapped, the existing top
                // activity is brought forward instead of starting the app again.
                if (appId.equals(topAppId) || TextUtils.isEmpty(appId)) {
                    LoggerFactory.getTraceLogger().info("NotificationWidgetValve", "start topActivityName = " + topActivityName);
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        // topActivityName is set here because this path requires a non-null top
                        // app. A class that cannot be loaded is caught and logged below.
                        ComponentName cn = new ComponentName(context, Class.forName(topActivityName));
                        intent.setComponent(cn);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                            | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        context.startActivity(intent);
                    }
                    catch (Exception e) {
                        LoggerFactory.getTraceLogger().error("NotificationWidgetValve", e.toString());
                    }
                }
                else {
                    LoggerFactory.getTraceLogger().info("NotificationWidgetValve", "scheme schemeString = " + schemeString);
                    // Otherwise the scheme URI is routed through the framework's SchemeService.
                    SchemeService service =
                        (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
                    service.process(uri);
                }
            }
            else {
                LoggerFactory.getTraceLogger().info("NotificationWidgetValve", "start schemeString = " + schemeString);
                // NEW_TASK is required because a receiver's context is not an activity. setPackage
                // keeps the URI from resolving to other apps.
                Intent schemeIntent = new Intent(Intent.ACTION_VIEW, uri);
                schemeIntent.setPackage(context.getPackageName());
                schemeIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                schemeIntent.addCategory(Intent.CATEGORY_DEFAULT);
                schemeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(schemeIntent);
            }
            
            // This runs after whichever launch path was taken, including one whose startActivity
            // failed and was logged.
            NotificationLogger.a("NotificationWidget", "startApp", appId);
        }
        else {
            LoggerFactory.getTraceLogger().info("NotificationWidgetValve", "ForegroundRunning");
        }
        
    }
    
}
