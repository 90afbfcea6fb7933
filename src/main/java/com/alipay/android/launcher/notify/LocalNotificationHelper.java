/*
 * Decides, after startup, whether to post a local notification that leads the user to a permission
 * guide, and then posts it. delayToCheckShow runs one check on the framework's scheduled executor,
 * picks the process-issue or slow-startup mode, and records that mode by overwriting the static
 * TAG. isStartupSlowGuiding, isProcessNoteGuiding, the event names and StartupSlowClickReceiver
 * all read TAG, so it must be set before they run. delayNotification applies the JSON config
 * gates: enable, slow threshold, guide validity, delay and a local rate limit. It then schedules a
 * second task that builds and shows the notification, whose tap is delivered as a broadcast to
 * StartupSlowClickReceiver.
 */
package com.alipay.android.launcher.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.launcher.guide.CollectPaymentGuider;
import com.alipay.android.launcher.guide.GuideAliveLogger;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.locale.LocaleHelper;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.monitor.util.MonitorUtils;
import com.alipay.mobile.notification.DefaultChannel;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

public class LocalNotificationHelper {

    /**
     * Serves both as the log tag and as the current guide mode: it starts as the class name
     * string, and delayToCheckShow replaces it with TAG_STARTUP_SLOW or TAG_PROCESS_NOTE. Event
     * names append a suffix to it, e.g. StartupSlow_ + TargetUser gives StartupSlow_TargetUser.
     */
    public static String TAG = "LocalNotificationHelper";

    /**
     * Mode values stored into TAG; the trailing underscore separates the mode from the event
     * suffix in names such as ProcessNote_Notification.
     */
    public static final String TAG_STARTUP_SLOW = "StartupSlow_";
    public static final String TAG_PROCESS_NOTE = "ProcessNote_";
    /**
     * Fallbacks used when the config omits slow_sec, delay_sec or period_hour: a 10 s startup
     * threshold, a 60 s notification delay, and 168 h (one week) between notifications.
     */
    private static final Long DEFAULT_SLOW_SEC = 10L;
    private static final Long DEFAULT_DELAY_SEC = 60L;
    private static final Long DEFAULT_PERIOD_HOUR = 168L;
    /**
     * Set by the first scheduled check; any later scheduled check sees it and skips all work.
     */
    private static boolean checked = false;

    /**
     * Schedules the decision 10 seconds ahead so it runs after startup work; totalStartupMillis is
     * the measured startup time handed on to the slow-startup test. Any failure, including a
     * missing TaskScheduleService, is caught and logged.
     */
    public static void delayToCheckShow(final Context context, final long totalStartupMillis) {
        try {
            LoggerFactory.getTraceLogger().info(TAG, "delayToCheckShow, startupMillis: " + totalStartupMillis);

            TaskScheduleService scheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
            scheduleService.acquireScheduledExecutor().schedule(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The flag is set before the work, so an exception further down still
                        // prevents another check from running.
                        if (!checked) {
                            checked = true;

                            // 根据延迟统计数据判断是否是问题用户 并且记录本地延迟日志
                            final long currentTimeMillis = System.currentTimeMillis();
                            final long processIssueUpdateTime = CollectPaymentGuider.getProcessIssueUpdateTime(context);
                            final long volumeIssueUpdateTime = CollectPaymentGuider.getVolumeIssueUpdateTime(context);
                            // Formatted time since each issue was last recorded, used only as
                            // parameters of the report below.
                            final String processDelta = MonitorUtils.formatTimespanToHHmmssSSS(currentTimeMillis - processIssueUpdateTime);
                            final String volumeDelta = MonitorUtils.formatTimespanToHHmmssSSS(currentTimeMillis - volumeIssueUpdateTime);
                            final boolean isProcessIssue = CollectPaymentGuider.isProblemUserByProcessIssue(context);
                            final boolean isVolumeIssue = CollectPaymentGuider.isProblemUserByVolumeIssue(context);
                            // The guide event is reported only for a problem user; otherwise the
                            // result goes to the trace log only.
                            if (isProcessIssue || isVolumeIssue) {
                                new GuideAliveLogger("total_postInitDelay")
                                        .addParam("processDeltaS", processDelta)
                                        .addParam("volumeDeltaS", volumeDelta)
                                        .addParam("processIssue", isProcessIssue)
                                        .addParam("volumeIssue", isVolumeIssue)
                                        .commit();
                            } else {
                                LoggerFactory.getTraceLogger().info(TAG, "total_postInitDelay, isProcessIssue: " + isProcessIssue + ", isVolumeIssue: " + isVolumeIssue);
                            }

                            // 优先提示进程导致的消息通知问题
                            if (isProcessIssue) {
                                // A process issue wins over slow startup. Passing Long.MAX_VALUE
                                // as the startup time makes the slow-startup threshold in
                                // delayNotification pass for any slow_sec, so only the other gates
                                // apply.
                                TAG = TAG_PROCESS_NOTE;
                                delayNotification(context, Long.MAX_VALUE, "local_notification_delay_on_process_issue");
                            } else {
                                // The mode is set before delayNotification runs because
                                // isPermissionGuideValid and every event name read TAG.
                                TAG = TAG_STARTUP_SLOW;
                                delayNotification(context, totalStartupMillis, "local_notification_delay_on_startup_slow");
                            }
                        }
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error(LocalNotificationHelper.TAG, e);
                    }
                }
            }, 10L, TimeUnit.SECONDS);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(LocalNotificationHelper.TAG, e);
        }
    }

    /**
     * Returns at the first failed gate: empty config, enable not "true", startup shorter than
     * slow_sec, guide not valid, delay_sec <= 0, or a previous post within period_hour. When every
     * gate passes it schedules the post delay_sec seconds later, and the app id and guide validity
     * are checked again at that time.
     */
    private static void delayNotification(Context context, long totalStartupMillis, String configKey) {
        try {
            // A null context falls back to the logging framework's application context, which is
            // later used for preferences, resources and the notification.
            if (context == null) {
                context = LoggerFactory.getLogContext().getApplicationContext();
            }

            // The empty default makes an unset key stop at the isEmpty test below.
            String config = MonitorUtils.getConfigValueByKeyOnBrandOrSDK(configKey, "");
            LoggerFactory.getTraceLogger().info(TAG, "delayNotification" +
                    ", configKey: " + configKey + ", startupMillis: " + totalStartupMillis + ", config: " + config);
            if (TextUtils.isEmpty(config))
                return;

            // parse配置数据
            JSONObject object = JSON.parseObject(config);

            // 是否启用
            final boolean enable = "true".equals(object.getString("enable"));
            if (!enable) {
                LoggerFactory.getTraceLogger().info(TAG, "delayNotification: config is not enable");
                return;
            }

            // 是否达到慢启动判定值
            Long slowSecBoxed = object.getLong("slow_sec");
            if (slowSecBoxed == null)
                slowSecBoxed = DEFAULT_SLOW_SEC;
            // Example: slow_sec 10 gives 10 * 1000 = 10000 ms, so a 9500 ms startup stops here and
            // a 12000 ms startup continues.
            final long slowMillis = slowSecBoxed * TimeUnit.SECONDS.toMillis(1);
            if (totalStartupMillis < slowMillis) {
                LoggerFactory.getTraceLogger().info(TAG, "delayNotification: startupMillis < slowMillis"
                        + ", startupMillis=" + totalStartupMillis
                        + ", slowMillis=" + slowMillis);
                return;
            }

            // 命中目标用户
            new GuideAliveLogger(TAG + "TargetUser")
                    .addParam("startupMillis", totalStartupMillis)
                    .addParam("slowMillis", slowMillis)
                    .commit();

            // 是否引导页有效
            final boolean isValid = isPermissionGuideValid();
            new GuideAliveLogger(TAG + "IsSupport")
                    .addParam("guideType", "autoboot")
                    .addParam("support", isValid)
                    .commit();
            // The guide result is reported before this test, so devices without a valid guide
            // still appear in the IsSupport event.
            if (!isValid) {
                LoggerFactory.getTraceLogger().info(TAG, "delayNotification: guide is not valid");
                return;
            }

            // 延迟通知的时间
            Long delaySecBoxed = object.getLong("delay_sec");
            if (delaySecBoxed == null)
                delaySecBoxed = DEFAULT_DELAY_SEC;
            final long delaySec = delaySecBoxed;
            // A zero or negative delay turns the notification off.
            if (delaySec <= 0) {
                LoggerFactory.getTraceLogger().info(TAG, "delayNotification: delaySec <= 0, delaySec=" + delaySec);
                return;
            }

            // 本地限频
            Long periodHourBoxed = object.getLong("period_hour");
            if (periodHourBoxed == null)
                periodHourBoxed = DEFAULT_PERIOD_HOUR;
            // Example: the default 168 h gives 168 * 3600000 = 604800000 ms.
            final long periodMillis = periodHourBoxed * TimeUnit.HOURS.toMillis(1);
            final Context appContext = context;
            final SharedPreferences pref = appContext.getSharedPreferences("local_notification", Context.MODE_PRIVATE);
            // One key holds the last post time for both modes, so a notification in either mode
            // holds back the next one for the period. The value is 0 when nothing was posted yet,
            // which makes the delta the current epoch time and passes the check.
            long lastTimeMillis = pref.getLong("delay_on_startup_slow_time", 0);
            long currentTimeMillis = System.currentTimeMillis();
            // abs counts a stored time in the future by its distance, so it also blocks until that
            // distance reaches the period.
            long deltaMillis = Math.abs(currentTimeMillis - lastTimeMillis);
            if (deltaMillis < periodMillis) {
                LoggerFactory.getTraceLogger().info(TAG, "delayNotification: deltaMillis < periodMillis, deltaMillis=" + deltaMillis + ", periodMillis=" + periodMillis);
                return;
            }

            // 满足引导条件
            new GuideAliveLogger(TAG + "ShouldGuide")
                    .addParam("deltaMillis", deltaMillis)
                    .addParam("periodMillis", periodMillis)
                    .commit();

            // 根据语言取得 Tips | Title | Content
            String suffix = "_en";
            int language = LocaleHelper.getInstance().getCurrentLanguage();
            // Language codes 1, 2 and 3 select the _zh keys; any other code selects _en.
            if (language == 1 || language == 3 || language == 2) {
                suffix = "_zh";
            }
            // Each text tries the language key first, e.g. tips_zh, then the plain key, and ends
            // as an empty string if both are missing.
            String tips = object.getString("tips" + suffix);
            if (TextUtils.isEmpty(tips)) {
                tips = object.getString("tips");
                if (tips == null)
                    tips = "";
            }
            String title = object.getString("title" + suffix);
            if (TextUtils.isEmpty(title)) {
                title = object.getString("title");
                if (title == null)
                    title = "";
            }
            String content = object.getString("content" + suffix);
            if (TextUtils.isEmpty(content)) {
                content = object.getString("content");
                if (content == null)
                    content = "";
            }
            final String finalTips = tips;
            final String finalTitle = title;
            final String finalContent = content;

            // 播报
            final boolean isVoice = "true".equals(object.getString("voice"));

            // 忽略列表
            final String ignoreAppIds = object.getString("ignoreAppIds");

            LoggerFactory.getTraceLogger().info(TAG, "delayNotification: tips=" + tips + ", title=" + title + ", content=" + content + ", isVoice=" + isVoice + ", ignoreAppIds=" + ignoreAppIds);
            TaskScheduleService scheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
            // Runs delaySec seconds later on the same executor, using the texts, flags,
            // preferences and appContext captured from this call.
            scheduleService.acquireScheduledExecutor().schedule(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 获取当前 AppId
                        String appId = LoggerFactory.getLogContext().getStorageParam("appID");
                        if (TextUtils.isEmpty(appId)) {
                            new GuideAliveLogger(TAG + "DelayNoAppId").commit();
                            return;
                        }

                        // 检查当前 AppId 是否在忽略列表中
                        if (!TextUtils.isEmpty(ignoreAppIds) && containsAppId(ignoreAppIds, appId)) {
                            new GuideAliveLogger(TAG + "DelayIgnore")
                                    .addParam("targetAppId", appId)
                                    .addParam("ignoreAppIds", ignoreAppIds)
                                    .commit();
                            return;
                        }

                        // 是否引导页有效
                        if (!isPermissionGuideValid()) {
                            LoggerFactory.getTraceLogger().info(TAG, "delayNotification: guide is not valid");
                            return;
                        }

                        // 唯一请求码
                        int requestCode = (int) (System.currentTimeMillis() / 1000);

                        // 启动拉起页点击意图
                        final String packageName = appContext.getPackageName();
                        Intent intent = new Intent(appContext, StartupSlowClickReceiver.class);
                        // The action is the package name plus ACTION_SUFFIX; the receiver ignores
                        // any broadcast whose action differs.
                        intent.setAction(packageName + StartupSlowClickReceiver.ACTION_SUFFIX);
                        intent.putExtra("isVoice", isVoice);
                        intent.putExtra("ignoreAppIds", ignoreAppIds);

                        // 通知栏点击事件
                        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
                        // The request code is seconds since the epoch, so posts in different
                        // seconds get separate PendingIntents; FLAG_UPDATE_CURRENT refreshes the
                        // extras of an existing one with the same code.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, requestCode, intent, flag);

                        // 获取安卓状态栏小图标
                        int appicon = 0;
                        Class<?> appiconClass = null;
                        ClassLoader classLoader = LocalNotificationHelper.class.getClassLoader();
                        // Icons are looked up by reflection in the host package's R$drawable class
                        // through this class's loader; a missing class or field leaves the id at 0
                        // and is logged.
                        String drawable = packageName + ".R$drawable";
                        try {
                            appiconClass = classLoader.loadClass(drawable);
                            Field appiconField = appiconClass.getDeclaredField("appicon");
                            appiconField.setAccessible(true);
                            Integer object = (Integer) appiconField.get(null);
                            appicon = object;
                        } catch (Throwable e) {
                            LoggerFactory.getTraceLogger().error(TAG, e);
                        }

                        // 获取推送图标
                        int appicon_biz = 0;
                        try {
                            // Reuses the class from the first lookup and loads it again only if
                            // that lookup failed.
                            if (appiconClass == null)
                                appiconClass = classLoader.loadClass(drawable);
                            Field appiconBizField = appiconClass.getDeclaredField("appicon_push");
                            appiconBizField.setAccessible(true);
                            Integer object = (Integer) appiconBizField.get(null);
                            appicon_biz = object;
                        } catch (Throwable e) {
                            LoggerFactory.getTraceLogger().error(TAG, e);
                        }

                        // 构建notification
                        Notification.Builder b = new Notification.Builder(appContext);
                        b.setTicker(finalTips);
                        b.setContentTitle(finalTitle);
                        b.setContentText(finalContent);
                        b.setContentIntent(pendingIntent);

                        // The small icon is set only when the reflective lookup found a positive
                        // id.
                        if (appicon > 0)
                            b.setSmallIcon(appicon);
                        // From Android O a notification needs a channel, so the app's default
                        // channel id is used.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            b.setChannelId(DefaultChannel.getChannelId());
                        }

                        Notification notification = b.build();
                        // Auto-cancel removes the notification when it is tapped; contentIntent is
                        // also assigned directly on the built object.
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                        notification.contentIntent = pendingIntent;

                        // 设置推送图标
                        if (appicon_biz > 0) {
                            // The push icon replaces the icon field only when it loads as a
                            // BitmapDrawable with a bitmap; any other drawable type fails the cast
                            // and is logged.
                            try {
                                BitmapDrawable bd = (BitmapDrawable) appContext.getResources().getDrawable(appicon_biz);
                                Bitmap bitmap = bd.getBitmap();
                                if (bitmap != null) {
                                    notification.icon = appicon_biz;
                                }
                            } catch (Throwable e) {
                                LoggerFactory.getTraceLogger().error(TAG, e);
                            }
                        }

                        // 显示本地通知
                        NotificationManager n = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                        // The fixed id 1 makes each new post replace the previous one from this
                        // code.
                        n.notify(1, notification);

                        // 记录通知时间
                        long currentTimeMillis = System.currentTimeMillis();
                        // The time is saved only after notify returns, and commit writes
                        // synchronously, so the next period check counts from this post.
                        pref.edit().putLong("delay_on_startup_slow_time", currentTimeMillis).commit();

                        // 命中本地通知
                        new GuideAliveLogger(TAG + "Notification")
                                .addParam("isVoice", isVoice)
                                .addParam("targetAppId", appId)
                                .addParam("ignoreAppIds", ignoreAppIds)
                                .commit();
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error(TAG, e);
                    }
                }
            }, delaySec, TimeUnit.SECONDS);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    /**
     * Splits the list on runs of any character other than word characters, dot and hyphen, then
     * compares each piece exactly. Example: "2001, 2002;x.y" yields 2001, 2002 and x.y, so "2002"
     * matches but "200" does not. A leading separator yields an empty first piece, which never
     * equals the non-empty appId that callers pass.
     */
    static boolean containsAppId(String appIds, String appId) {
        for (String id : appIds.split("[^\\w.\\-]+")) {
            if (appId.equals(id))
                return true;
        }
        return false;
    }

    /**
     * True once delayToCheckShow has chosen slow-startup mode; both mode tests compare against the
     * shared TAG.
     */
    public static boolean isStartupSlowGuiding() {
        return TAG_STARTUP_SLOW.equals(TAG);
    }

    public static boolean isProcessNoteGuiding() {
        return TAG_PROCESS_NOTE.equals(TAG);
    }

    /**
     * Slow-startup mode asks the new or old guider, chosen by the
     * local_notification_startup_slow_new_guide switch. Process-note mode returns true without
     * asking a guider, and an unset mode is logged as an error but also returns true.
     */
    public static boolean isPermissionGuideValid() {
        boolean isValid = true;
        if (isStartupSlowGuiding()) {
            String startupSlowNewGuide = MonitorUtils.getConfigValueByKeyOnBrandOrSDK("local_notification_startup_slow_new_guide", "");
            if ("true".equals(startupSlowNewGuide)) {
                isValid = NewStartupSlowGuider.isPermissionGuideValid();
            } else {
                isValid = OldStartupSlowGuider.isPermissionGuideValid();
            }
        } else if (!isProcessNoteGuiding()) {
            LoggerFactory.getTraceLogger().error(TAG, "isPermissionGuideValid: no such guide type");
        }
        return isValid;
    }

    /**
     * Picks the guider by the same switch as isPermissionGuideValid, without looking at the
     * current mode.
     */
    public static boolean startPermissionGuide() {
        boolean isSuccess;
        String startupSlowNewGuide = MonitorUtils.getConfigValueByKeyOnBrandOrSDK("local_notification_startup_slow_new_guide", "");
        if ("true".equals(startupSlowNewGuide)) {
            isSuccess = NewStartupSlowGuider.startPermissionGuide();
        } else {
            isSuccess = OldStartupSlowGuider.startPermissionGuide();
        }
        return isSuccess;
    }
}
