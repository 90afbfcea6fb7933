/*
 * Handles a tap on the local notification: the broadcast carries the ignore list, and the app-id
 * and guide checks are repeated before a page opens. In slow-startup mode it opens a scheme and
 * registers a one-shot scheme handler; when the framework dispatches that URI, the handler
 * unregisters itself and starts the permission guide. In process-note mode it opens a fixed page
 * directly. The mode comes from LocalNotificationHelper.TAG, so a process in which
 * delayToCheckShow has not set it sees neither mode and only logs an error.
 */
package com.alipay.android.launcher.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.android.launcher.guide.GuideAliveLogger;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.SchemeService;

import java.net.URLEncoder;

public class StartupSlowClickReceiver extends BroadcastReceiver {

    /**
     * Appended to the package name to form the broadcast action, matching the action
     * LocalNotificationHelper sets on the PendingIntent.
     */
    public static final String ACTION_SUFFIX = ".commonbiz.StartupSlowClick";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null)
            return;
        if (intent == null)
            return;

        LoggerFactory.getTraceLogger().info("StartupSlowClick", "onReceive, intent: " + intent);
        final String action = intent.getAction();
        // TAG is read once, so every event of this click uses the same prefix.
        String tag = LocalNotificationHelper.TAG;
        final String packageName = context.getPackageName();
        try {
            // A broadcast with any other action is ignored.
            if ((packageName + ACTION_SUFFIX).equals(action)) {
                // 点击通知栏消息
                new GuideAliveLogger(tag + "ClickNotify").commit();

                // 判断是否播报
                boolean isVoice = intent.getBooleanExtra("isVoice", false);

                // 判断当前 AppId 是否在忽略列表中
                String ignoreAppIds = intent.getStringExtra("ignoreAppIds");
                // A missing extra becomes an empty list, which skips the ignore test.
                if (ignoreAppIds == null)
                    ignoreAppIds = "";
                String appId = LoggerFactory.getLogContext().getStorageParam("appID");
                if (TextUtils.isEmpty(appId)) {
                    new GuideAliveLogger(tag + "ClickNoAppId").commit();
                    return;
                }
                // Same test as before posting. The app in front may have changed since
                // the notification was shown.
                if (!TextUtils.isEmpty(ignoreAppIds) && LocalNotificationHelper.containsAppId(ignoreAppIds, appId)) {
                    new GuideAliveLogger(tag + "ClickIgnore")
                            .addParam("targetAppId", appId)
                            .addParam("ignoreAppIds", ignoreAppIds)
                            .commit();
                    return;
                }

                // 是否引导页有效
                if (!LocalNotificationHelper.isPermissionGuideValid()) {
                    LoggerFactory.getTraceLogger().info("StartupSlowClick", "onReceive: guide is not valid");
                    return;
                }

                // 启动拉起页
                boolean isSuccess = false;
                try {
                    // The mode chosen when the notification was scheduled selects which page
                    // opens.
                    if (LocalNotificationHelper.isStartupSlowGuiding()) {
                        isSuccess = startGuideScheme(context);
                    } else if (LocalNotificationHelper.isProcessNoteGuiding()) {
                        // 跳转指定页面
                        Uri uri = Uri.parse("alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode("https://render.example/p/s/voice-push/index?issue=process&source=local_push", "utf-8"));
                        // Process-note mode opens a VIEW intent with a fixed page address,
                        // URL-encoded as the url parameter.
                        Intent intent2 = new Intent("android.intent.action.VIEW");
                        // NEW_TASK is needed because startActivity is called from a receiver
                        // context rather than an activity.
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent2.setData(uri);

                        try {
                            // Restricts the intent to this app; a failure here is only logged, and
                            // the intent is still started.
                            intent2.setPackage(context.getPackageName());
                        } catch (Throwable e) {
                            LoggerFactory.getTraceLogger().error("StartupSlowClick", e);
                        }
                        context.startActivity(intent2);
                        isSuccess = true;
                    } else {
                        LoggerFactory.getTraceLogger().error("StartupSlowClick", "onReceive: no such guide type");
                    }
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error("StartupSlowClick", e);
                }

                // 上报拉起结果
                new GuideAliveLogger(tag + "ClickScheme")
                        .addParam("targetAppId", appId)
                        .addParam("ignoreAppIds", ignoreAppIds)
                        .addParam("success", isSuccess)
                        .commit();
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("StartupSlowClick", e);
        }
    }

    /**
     * Registers the handler before starting the activity, so it is in place when the scheme is
     * dispatched; if startActivity throws, the handler is removed again and false is returned.
     */
    private boolean startGuideScheme(Context context) {
        boolean isSuccess = false;

        // 跳转指定页面
        Uri uri = Uri.parse("alipays://platformapi/startapp?appId=delayOnStartupSlow&doss=delayOnStartupSlow");
        Intent intent2 = new Intent("android.intent.action.VIEW");
        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent2.setData(uri);

        // 注册Scheme监听器，拉起后展示权限引导
        SchemeService service = (SchemeService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
        StartupSchemeHandler handler = new StartupSchemeHandler();
        service.registerSchemeHandler(handler);
        LoggerFactory.getTraceLogger().info("StartupSlowClick", "onReceive, registerSchemeHandler: " + handler.hashCode());
        try {
            intent2.setPackage(context.getPackageName());
            context.startActivity(intent2);

            isSuccess = true;
        } catch (Throwable e) {
            // 注销Scheme监听器
            service.unRegisterSchemeHandler(handler);
            LoggerFactory.getTraceLogger().error("StartupSlowClick", "onReceive, unRegisterSchemeHandler: " + handler.hashCode());
        }
        return isSuccess;
    }

    /**
     * Highest-priority handler for alipays URIs that claims only the URI whose appId and doss are
     * both delayOnStartupSlow; any other alipays URI falls through with false.
     */
    private static class StartupSchemeHandler implements SchemeService.SchemeHandler {
        @Override
        public boolean canHandle(String scheme) {
            return "alipays".equals(scheme);
        }

        @Override
        public int getPriority() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean handle(Uri uri) {
            boolean handled = false;
            try {
                if ("delayOnStartupSlow".equals(uri.getQueryParameter("doss"))
                        && "delayOnStartupSlow".equals(uri.getQueryParameter("appId"))) {
                    handled = true;
                    LoggerFactory.getTraceLogger().info("StartupSlowClick", "SchemeHandler, uri: " + uri);
                    SchemeService service = (SchemeService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
                    // Unregistering on the first match stops later dispatches of the same URI from
                    // being intercepted; it comes before the guide check, so the URI is consumed
                    // even when the guide is not valid.
                    service.unRegisterSchemeHandler(this);
                    LoggerFactory.getTraceLogger().info("StartupSlowClick", "SchemeHandler, unRegisterSchemeHandler: " + hashCode());

                    // 是否引导页有效
                    if (!LocalNotificationHelper.isPermissionGuideValid()) {
                        LoggerFactory.getTraceLogger().info("StartupSlowClick", "SchemeHandler: guide is not valid");
                        return handled;
                    }

                    // 引导用户开启权限
                    boolean isSuccess = LocalNotificationHelper.startPermissionGuide();
                    // The guide start result is reported under the current TAG with guide type
                    // autoboot.
                    new GuideAliveLogger(LocalNotificationHelper.TAG + "ShowGuide")
                            .addParam("guideType", "autoboot")
                            .addParam("success", isSuccess)
                            .commit();
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("StartupSlowClick", e);
            }
            return handled;
        }
    }
}
