package com.alipay.pushsdk.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.alipay.pushsdk.AliPushAppInfo;
import com.alipay.pushsdk.deliver.NotificationReceiver;
import com.alipay.pushsdk.util.log.LogUtil;

/**
 * The push SDK's service: the push channel lives in it, and it is started (again) by the job
 * scheduler's PushJobService (with the app info of the start, trigger "0"), by the voice broadcast
 * to keep the process alive, and with the actions "enter.sensitive" / "exit.sensitive" when the
 * client enters or leaves a scene (scan, pay code) during which background work waits.
 * While it runs, {@link #getInstance()} is it and {@link #getContext()} the application's context,
 * and its {@link NotificationReceiver} takes the push messages to show.
 * The push server can't be had and the push core (PushManager and its connection) is not in the
 * build, so the service opens no channel: it keeps running and logs each start.
 */
public class NotificationService extends Service {

    static final String EXTRA_APP_INFO = "appinfo_parcelable";
    static final String ACTION_ENTER_SENSITIVE = "enter.sensitive";
    static final String ACTION_EXIT_SENSITIVE = "exit.sensitive";

    private static final String TAG = LogUtil.makeLogTag(NotificationService.class);

    private static volatile NotificationService instance;
    private static volatile Context appContext;

    private NotificationReceiver notificationReceiver;

    /** The running service; null while it is not created. */
    public static NotificationService getInstance() {
        return instance;
    }

    /** The application's context once the service has been created; null before. */
    public static Context getContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        instance = this;
        notificationReceiver = new NotificationReceiver();
        IntentFilter filter = new IntentFilter(NotificationReceiver.getAction(this));
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(notificationReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(notificationReceiver, filter);
        }
        NotificationReceiver.registered = true;
        LogUtil.LogOut(4, TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        AliPushAppInfo appInfo = null;
        if (intent != null) {
            try {
                appInfo = intent.getParcelableExtra(EXTRA_APP_INFO);
            } catch (Throwable e) {
                LogUtil.printErr(e);
            }
        }
        if (ACTION_ENTER_SENSITIVE.equals(action) || ACTION_EXIT_SENSITIVE.equals(action)) {
            LogUtil.LogOut(4, TAG, "onStartCommand: " + action);
        } else {
            LogUtil.LogOut(4, TAG, "onStartCommand: action=" + action + ", trigger="
                    + (appInfo == null ? null : appInfo.getTrigger()) + "; no push channel in this build");
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        LogUtil.LogOut(4, TAG, "onDestroy");
        if (notificationReceiver != null) {
            unregisterReceiver(notificationReceiver);
            notificationReceiver = null;
            NotificationReceiver.registered = false;
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
