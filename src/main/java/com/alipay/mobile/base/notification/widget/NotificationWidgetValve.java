/*
 * Posts an ongoing notification whose custom RemoteViews layout has five tap targets, each firing
 * a package-scoped broadcast with a ButtonId extra. A lazily created singleton holds the
 * application context and the NotificationManager. run() is the entry point that
 * NotificationLoginTask schedules after login, and it checks
 * NotificationWidgetUtils.isWidgetEnabled and the persisted switch before building anything. The
 * layout comes from the configured name when there is one and otherwise from the device-type code,
 * and icons, layouts and view ids are all resolved by reflection on the host package's R classes.
 */
package com.alipay.mobile.base.notification.widget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.alipay.mobile.common.image.AdaptiveIcons;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.notification.DefaultChannel;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 显示常驻通知栏快捷按钮
 */
public class NotificationWidgetValve implements Runnable {
    public final static String LOG_TAG = "NotificationWidgetValve";

    /**
     * instance and appContext are static and set together on the first getInstance call. The
     * constructor reads appContext, so it must be assigned before the constructor runs.
     */
    private static NotificationWidgetValve instance;
    private static Context                 appContext;
    public NotificationManager       notificationManager;

    /**
     * builder is replaced with a fresh Notification.Builder on every run that passes both checks.
     */
    Notification.Builder             builder;
    private NotificationWidgetValve() {
        Context appContext = NotificationWidgetValve.appContext;
        LoggerFactory.getTraceLogger().info(LOG_TAG, "init service");
        notificationManager = (NotificationManager) appContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationWidgetValve getInstance() {
        // The instance is created on the first call. Later calls return the same instance, which
        // keeps the context captured that first time.
        if (instance == null) {
            appContext = LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().getApplicationContext();
            instance = new NotificationWidgetValve();
        }
        return instance;
    }
    /**
     * 收起statusbar
     */
    public static void collapseStatusBar(Context pContext) {
        try {
            Object statusBarManager = pContext.getSystemService("statusbar");
            Method collapse;
            // JELLY_BEAN is API 16. Up to that level the method is named collapse, later releases
            // use collapsePanels, and any failure, including a missing service or method, is
            // silently ignored.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                collapse = statusBarManager.getClass().getMethod("collapse");
            } else {
                collapse = statusBarManager.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(statusBarManager);
        } catch (Exception e) {

        }
    }


    /**
     * 添加消息栏
     */
    @Override
    public void run(){
        // Both gates must pass: the remote config must enable the widget for this device, and the
        // user switch under "notification_flag"/"on" must be true. Otherwise nothing is posted and
        // any existing notification is left as it is.
        boolean isWidgetEnabled = NotificationWidgetUtils.isWidgetEnabled();
        if(isWidgetEnabled){
            //获取开关状态
            SharedPreferences mPreferences = appContext.getSharedPreferences(
                    "notification_flag", Context.MODE_PRIVATE);
            boolean defaultFlag = false;
            if (mPreferences != null) {
                defaultFlag = mPreferences.getBoolean("on", false);
            }

            if(defaultFlag){
                //添加消息栏
                LoggerFactory.getTraceLogger().info(LOG_TAG, "start push notification widget");
                Context mContext = appContext;

                LoggerFactory.getTraceLogger().info(LOG_TAG, "init notify");
                builder = new Notification.Builder(mContext);

                try {
                    // appicon supplies the large icon bitmap and appicon_push the status bar icon.
                    // A missing class or field jumps to the catch, and no notification is posted.
                    Class<?> drawableClass = Class.forName(LauncherApplicationAgent.getInstance().getApplicationContext().getPackageName() + ".R$drawable");
                    Field logoLarge = drawableClass.getDeclaredField("appicon");
                    Field logoStatus = drawableClass.getDeclaredField("appicon_push");
                    Bitmap bitmap = AdaptiveIcons.getBitmapFromResId(mContext.getResources(), (Integer)logoLarge.get(null));

                    LoggerFactory.getTraceLogger().info(LOG_TAG, "show button notify");
                    //判断机型
                    int phoneType = NotificationWidgetUtils.getPhoneType();
                    LoggerFactory.getTraceLogger().info(LOG_TAG, "phoneType = " + phoneType);

                    String lLayout = NotificationWidgetUtils.getLayoutName();
                    LoggerFactory.getTraceLogger().info(LOG_TAG, "layout = " + lLayout);
                    Field layoutField = null;
                    // An empty name, whether null or an empty asset value, falls back to the
                    // device-type code. For example, type 255 picks alipay_center_normal.
                    if(TextUtils.isEmpty(lLayout)){
                        layoutField = NotificationWidgetUtils.getLayoutFieldByType(phoneType);
                    }else{
                        layoutField = NotificationWidgetUtils.getLayoutFieldByName(lLayout);
                    }
                    if(layoutField!=null){
                        LoggerFactory.getTraceLogger().info(LOG_TAG, "layout field = " + layoutField.get(null));
                    }
                    RemoteViews contentView = null;
                    // When no layout field was found, nothing is built or posted.
                    if(layoutField!=null){
                        contentView = new RemoteViews(mContext.getPackageName(), (Integer)layoutField.get(null));
                        // The same Intent is reused for all five buttons, with ButtonId
                        // overwritten each time. The distinct request codes 1–5 keep the
                        // PendingIntents separate, because extras alone do not distinguish them
                        // and FLAG_UPDATE_CURRENT would otherwise overwrite the earlier ButtonId.
                        Intent intent = new Intent("com.notifications.intent.action.buttonClick");
                        intent.setPackage(appContext.getPackageName());
                        Class<?> idClass =  Class.forName(LauncherApplicationAgent.getInstance().getApplicationContext().getPackageName() + ".R$id");
                        Field scanButton = idClass.getDeclaredField("layout_scan");
                        //设置点击后发送的广播
                        intent.putExtra("ButtonId", 1);
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        contentView.setOnClickPendingIntent((Integer)scanButton.get(null), pendingIntent);


                        Field paymentButton = idClass.getDeclaredField("layout_payment");
                        intent.putExtra("ButtonId", 2);
                        pendingIntent = PendingIntent.getBroadcast(mContext, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        contentView.setOnClickPendingIntent((Integer)paymentButton.get(null), pendingIntent);


                        Field transferButton = idClass.getDeclaredField("layout_transfer");
                        intent.putExtra("ButtonId", 3);
                        pendingIntent = PendingIntent.getBroadcast(mContext, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        contentView.setOnClickPendingIntent((Integer)transferButton.get(null), pendingIntent);


                        Field yueBaoButton = idClass.getDeclaredField("layout_yuebao");
                        intent.putExtra("ButtonId", 4);
                        pendingIntent = PendingIntent.getBroadcast(mContext, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        contentView.setOnClickPendingIntent((Integer)yueBaoButton.get(null), pendingIntent);

                        Field leftView = idClass.getDeclaredField("left_view");
                        intent.putExtra("ButtonId", 5);
                        pendingIntent = PendingIntent.getBroadcast(mContext, 5, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        contentView.setOnClickPendingIntent((Integer)leftView.get(null), pendingIntent);

                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            builder.setShowWhen(true);
                        }

                        // From Android O a notification needs a channel id to be shown.
                        // setPriority is used only from JELLY_BEAN, which is why there are two
                        // builder chains.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            builder.setChannelId(DefaultChannel.getChannelId());
                        }

                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            // setOngoing(true) keeps the user from swiping the notification away.
                            builder.setSmallIcon((Integer)logoStatus.get(null)).setLargeIcon(bitmap).setOngoing(true).setWhen(System.currentTimeMillis()).setTicker("Wallet").setContent(contentView).setPriority(Notification.PRIORITY_MAX);
                        } else {
                            builder.setSmallIcon((Integer)logoStatus.get(null)).setLargeIcon(bitmap).setOngoing(true).setWhen(System.currentTimeMillis()).setTicker("Wallet").setContent(contentView);
                        }

                        Notification notification = builder.build();
                        // The id is fixed, so posting again replaces the existing widget, and
                        // NotificationLoginTask cancels this same id on logout.
                        notificationManager.notify(102102102, notification);
                    }

                } catch (ClassNotFoundException e) {
                    LoggerFactory.getTraceLogger().error(LOG_TAG, e.toString());
                } catch (NoSuchFieldException e) {
                    LoggerFactory.getTraceLogger().error(LOG_TAG, e.toString());
                } catch (IllegalArgumentException e) {
                    LoggerFactory.getTraceLogger().error(LOG_TAG, e.toString());
                } catch (IllegalAccessException e) {
                    LoggerFactory.getTraceLogger().error(LOG_TAG, e.toString());
                }
            }
        }
    }

}
