package com.alipay.android.launcher.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 *  前台服务基类：先以前台方式启动，再由内部服务（InnerService）使用相同的通知 id 进入前台后立即停止。
 *
 *  若检测到该通知仍然出现，则停止前台与内部服务；当日累计达到 5 次后写入标记文件，之后 {@link #canDo(Context)} 返回 false。
 *
 *  子类需实现 {@link #getNotificationId()} 与 {@link #innerServiceClass()}，参考 WonderfulService。
 *
 *   使用方法：
 *
 *   在AndroidManifest.xml中：
 *
 *        <service android:name="com.alipay.android.launcher.service.WonderfulService"/>
 *
 */

public abstract class LauncherServiceV2 extends Service {

    private static final String TAG = "LauncherServiceV2";

    private static final String KEY_NOTIFICATION_ID_EXTRA = "KEY_NOTIFICATION_ID";

    private static final String CANNT_DO_MARK_FILE = "LauncherServiceV2ForbiddenMark";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        LoggerFactory.getTraceLogger().info(TAG, TAG + ".onCreate");

        super.onCreate();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {

            startFg(this, this.getNotificationId());

        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {

            startFgApi18(this, this.getNotificationId());

            try {
                Intent intent = new Intent(this, innerServiceClass());
                intent.putExtra(LauncherServiceV2.KEY_NOTIFICATION_ID_EXTRA, this.getNotificationId());

                Context context =((ContextWrapper)this.getApplicationContext()).getBaseContext();
                context.startService(intent);
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().warn(TAG, t);
            }

            try {
                stopSelf();
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error(TAG, t);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                final int[] checkCount = {0};
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        // 稍微检测一下
                        if (checkCount[0] < 3 ) {
                            ++checkCount[0];

                            NotificationManager notificationManager =
                                    (NotificationManager)LauncherServiceV2.this.getSystemService(NOTIFICATION_SERVICE);
                            if (null != notificationManager) {

                                StatusBarNotification[] statusBarNotifications = null;
                                try {
                                    statusBarNotifications = notificationManager.getActiveNotifications();
                                } catch (Throwable t) {
                                    LoggerFactory.getTraceLogger().warn(TAG, t);
                                }
                                if (null != statusBarNotifications) {
                                    try {
                                        for (StatusBarNotification statusBarNotification : statusBarNotifications) {
                                            if (null != statusBarNotification
                                                    && TextUtils.equals(statusBarNotification.getPackageName(), LauncherServiceV2.this.getPackageName())
                                                    && statusBarNotification.getId() == LauncherServiceV2.this.getNotificationId()) {

                                                LoggerFactory.getTraceLogger().warn(TAG, "notification occur, don't do this!");

                                                LauncherServiceV2.this.stopForeground(true);
                                                LauncherServiceV2.this.stopSelf();
                                                LauncherServiceV2.this.stopInnerService(LauncherServiceV2.this);

                                                int detectedTimes = addTodayFgDectedTime(LauncherServiceV2.this);
                                                if (detectedTimes >= 5) { // 当日达到五次后写入禁用标记
                                                    File file = new File(LauncherServiceV2.this.getFilesDir(), CANNT_DO_MARK_FILE);
                                                    if (!file.exists()) {
                                                        file.createNewFile();
                                                    }
                                                }

                                                return;
                                            }
                                        }
                                    } catch (Throwable t) {
                                        LoggerFactory.getTraceLogger().warn(TAG, t);
                                    }
                                }
                            }

                            handler.postDelayed(this, 500);

                        }
                    }
                }, 1000);
            }

        }

        // 确保服务停止
        this.stopSelf();
    }

    private static int addTodayFgDectedTime(Context context) {
        int detectedTimes = 0;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("iriya_configs", MODE_MULTI_PROCESS);
            String key = getTodayStr() + "_detected_times";
            detectedTimes = sharedPreferences.getInt(key, 0);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (0 == detectedTimes) {
                editor.clear();
            }
            editor.putInt(key, ++detectedTimes).apply();
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn(TAG, t);
            detectedTimes = 0;
        }
        return detectedTimes;
    }

    private static String getTodayStr() {
        Locale locale = Locale.getDefault();
        SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd", locale);
        return yyyyMMdd.format(new Date());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? START_STICKY : START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        LoggerFactory.getTraceLogger().info(TAG, TAG + ".onDestroy");

        super.onDestroy();
    }

    private static void startFg(Service service, int notificationID) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startFgApi18(service, notificationID);
        } else {

            try {
                service.startForeground(notificationID, new Notification());
                LoggerFactory.getTraceLogger().info(TAG, "startFg");
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().warn(TAG, t);
            }

        }
    }

    private static void startFgApi18(Service service, int notificationID) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                Notification.Builder builder = new Notification.Builder(service);
                builder.setSmallIcon(service.getApplicationInfo().icon).setPriority(Notification.PRIORITY_MIN).setAutoCancel(true).setContentTitle("").setContentText("");

                service.startForeground(notificationID, builder.build());
                LoggerFactory.getTraceLogger().info(TAG, "startFgApi18");
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().warn(TAG, t);
            }
        }
    }

    private void stopInnerService(Context context) {

        LoggerFactory.getTraceLogger().info(TAG, TAG + ".stopInnerService");

        try {
            context.stopService(new Intent(context, innerServiceClass()));
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, "stopInnerService error", t);
        }
    }

    public abstract Class<? extends InnerService> innerServiceClass();
    public abstract int getNotificationId();

    /**
     * 以绑定方式（BIND_AUTO_CREATE）启动指定的服务
     * @param clazz
     */
    public static void startLauncherService(Class<? extends LauncherServiceV2> clazz) {
        try {
            Intent intent = new Intent(LauncherApplicationAgent.getInstance().getApplicationContext(), clazz);
            Application context = LauncherApplicationAgent.getInstance().getApplicationContext();

            ServiceConnection connection = new ServiceConnection() {

                @Override
                public final void onServiceDisconnected(ComponentName arg0) {
                }

                @Override
                public final void onServiceConnected(ComponentName componentName, IBinder service) {
                }

            };
            context.bindService(intent, connection, BIND_AUTO_CREATE);

        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().error(TAG, "startLauncherService error", throwable);
        }
    }

    public static boolean canDo(Context context) {
        boolean canDo = true;
        try {
            File file = new File(context.getFilesDir(), CANNT_DO_MARK_FILE);
            if (file.exists()) {
                canDo = false;
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn(TAG, t);
        }
        return canDo;
    }

    public static class InnerService extends Service {

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @SuppressWarnings("all")
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {

            LoggerFactory.getTraceLogger().info(TAG, "InnerService.onStartCommand");

            int notificationId = intent.getIntExtra(KEY_NOTIFICATION_ID_EXTRA, -1);
            if (-1 != notificationId) {
                try {

                    startFg(this, notificationId);

                    LoggerFactory.getTraceLogger().info(TAG, "InnerService.startForeground: " + Build.VERSION.SDK_INT);

                } catch (Throwable t) {
                    LoggerFactory.getTraceLogger().warn(TAG, t);
                }
            }

            try {
                stopSelf();
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().warn(TAG, t);
            }

            return super.onStartCommand(intent, flags, startId);
        }

    }
}
