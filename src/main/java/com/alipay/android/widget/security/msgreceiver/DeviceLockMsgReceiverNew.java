/*
 * Forces a logout when a single-device login sync message arrives, and shows a device-lock tip
 * through app "20000257". The tip shows at once only when the screen is on and the host is in
 * front. Otherwise a flag is set, and a later ACTIVITY_RESUME broadcast shows the tip. The init
 * action registers this same instance for screen on/off broadcasts, and that keeps isScreenOff
 * current. The pending flags and message fields live on the instance, so they carry over only
 * between broadcasts that reach the same object. A login broadcast clears the pending flags,
 * records the first login in SharedPreferences and closes the tip app.
 */
package com.alipay.android.widget.security.msgreceiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.LogoutService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import java.util.List;

public class DeviceLockMsgReceiverNew extends BroadcastReceiver {
    private Context     mContext;
    private static final String TAG   = "DeviceLockMsgReceiverNew";
    /**
     * Sync message extras overwrite these fields, and a missing extra leaves null.
     * showDeviceLockTip reads them when its task runs, not when the task is scheduled.
     */
    private String      messageToShow = "";
    private String      title         = "";
    private String      loginMethod   = "";
    private String      syncDate      = "";
    private String loginId        = "";
    private boolean     gotSyncWhenNotOnTop   = false;                               //收到sync消息时，钱包不在前台
    private boolean gotSyncWhenScreenOff  = false;                               //收到sync消息时，手机锁屏
    /**
     * Only the screen on/off broadcasts change this flag, and they arrive only after init
     * registered this instance; until then it stays false.
     */
    private boolean     isScreenOff   = false;                               //手机锁屏标记
    /**
     * Written on the executor thread in processLogout.
     */
    private UserInfo    userInfo;
    private static final String FORCE_LOGOUT_ACTION = "com.alipay.android.broadcast.FORCE_LOGOUT_ACTION";


    /**
     * Returns true only when GET_TASKS is granted and the top activity of the first running task
     * belongs to the host package. Without the permission it returns false, and a sync message is
     * then deferred rather than shown.
     */
    private boolean isAlipay() {
        boolean isAlipay = false;

        if (ContextCompat.checkSelfPermission(mContext, "android.permission.GET_TASKS") != PackageManager.PERMISSION_GRANTED) {
            LoggerFactory.getTraceLogger().debug(TAG, "设备锁没有GET_TASKS权限！");
            return false;
        }

        //判断当前前台任务的顶部Activity是否属于本应用
        ActivityManager activityManager = (ActivityManager) mContext
            .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rti = activityManager.getRunningTasks(1);
        if (rti != null && rti.size() > 0) {
            ActivityManager.RunningTaskInfo topActInfo = rti.get(0);
            isAlipay = TextUtils.equals(AlipayApplication.getInstance().getPackageName(), topActInfo.topActivity
                .getPackageName());

            LoggerFactory.getTraceLogger().debug(TAG, "isAlipay=" + isAlipay);

        } else {
            LoggerFactory.getTraceLogger().debug(TAG, "rti == null || rti.size() <= 0");
        }

        return isAlipay;
    }

    /**
     * Runs on an urgent executor. It reads the current user from AuthService and calls syncLogout
     * with reason "SingleDevice" and a FORCE_LOGOUT_ACTION intent. userId is added only when a
     * user is known. With no scheduler, no logout happens.
     */
    private void processLogout() {
        TaskScheduleService scheduleService = (TaskScheduleService) AlipayApplication.getInstance()
            .getMicroApplicationContext().findServiceByInterface(
                TaskScheduleService.class.getName());
        if (scheduleService == null) {
            LoggerFactory.getTraceLogger().debug(TAG,
                "processLogout scheduleService is null");
            return;
        }
        scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {

            @Override
            public void run() {
                AuthService authService = (AuthService) LauncherApplicationAgent
                    .getInstance().getMicroApplicationContext().getExtServiceByInterface(
                        AuthService.class.getName());
                userInfo = authService.getUserInfo();
                LogoutService svc = (LogoutService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(LogoutService.class.getName());
                Intent intent = new Intent(FORCE_LOGOUT_ACTION);
                if (userInfo != null) {
                    intent.putExtra("userId", userInfo.getUserId());
                }
                svc.syncLogout("SingleDevice", userInfo, intent);
                LoggerFactory.getTraceLogger().debug(TAG, "broadcast logout ssologout");
            }
        });
    }

    /**
     * A null or empty message shows no tip. Otherwise the stored fields go into a bundle tagged
     * tipSource "singleLogin", and app "20000257" starts with it on an urgent executor.
     */
    private void showDeviceLockTip() {
        if (!TextUtils.isEmpty(messageToShow)) {
            TaskScheduleService scheduleService = (TaskScheduleService) AlipayApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(
                    TaskScheduleService.class.getName());
            if (scheduleService == null) {
                LoggerFactory.getTraceLogger().debug(TAG,
                    "showDeviceLockTip scheduleService is null");
                return;
            }
            scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {

                @Override
                public void run() {
                    LoggerFactory.getTraceLogger().info("DeviceLockMsgReceiverNew",
                        "开始弹出设备锁提示框");
                    Bundle bundle = new Bundle();
                    bundle.putString("messageToShow", messageToShow);
                    bundle.putString("title", title);
                    bundle.putString("loginMethod", loginMethod);
                    bundle.putString("syncDate", syncDate);
                    bundle.putString("loginId", loginId);
                    bundle.putString("tipSource", "singleLogin");
                    LauncherApplicationAgent
                        .getInstance()
                        .getMicroApplicationContext()
                        .startApp(null,
                            "20000257", bundle);
                }
            });
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        try {

            // The context is stored again on every broadcast, because isAlipay and the
            // registration and preference calls use mContext.
            mContext = context;

            if (intent == null || intent.getAction() == null) {
                return;
            }
            LoggerFactory.getTraceLogger().debug(TAG, "action=" + intent.getAction());

            if (intent.getAction().equals("com.alipay.security.init")) {

                // Screen on/off actions are only sent to receivers registered at runtime, so this
                // instance registers itself to track isScreenOff.
                IntentFilter lockfilter = new IntentFilter();
                lockfilter.addAction(Intent.ACTION_SCREEN_OFF);
                lockfilter.addAction(Intent.ACTION_SCREEN_ON);
                mContext.registerReceiver(this, lockfilter);

            }

            else if (intent.getAction().equals("com.alipay.mobile.framework.USERLEAVEHINT")) {

                LoggerFactory.getTraceLogger().debug(TAG,
                    "FRAMEWORK_ACTIVITY_USERLEAVEHINT");
            }

            else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

                LoggerFactory.getTraceLogger().debug(TAG, "收到屏幕关闭的广播");
                isScreenOff = true;
            }

            else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {

                LoggerFactory.getTraceLogger().debug(TAG, "收到屏幕亮起的广播");
                isScreenOff = false;
            }

            else if (intent.getAction().equals("com.alipay.mobile.framework.ACTIVITY_RESUME")) {

                //在后台时已收到sync消息，重置标记，调起设备锁提示框
                if (gotSyncWhenNotOnTop) {
                    gotSyncWhenNotOnTop = false;
                    LoggerFactory.getTraceLogger().info(TAG, "RESUME事件出现。在后台时接收到过Sync消息，需要弹框");
                    showDeviceLockTip();
                }

                //锁屏接到Sync消息，在此处弹框
                else if (gotSyncWhenScreenOff) {
                    gotSyncWhenScreenOff = false;
                    LoggerFactory.getTraceLogger().info(TAG,
                        "RESUME事件出现。屏幕关闭时接收到过Sync消息，需要弹框");
                    showDeviceLockTip();
                }

            }

            else if (intent.getAction().equals("com.alipay.android.widget.syncMessage")) {
                LoggerFactory.getTraceLogger().debug(TAG,
                    "设备锁Sync消息 syncMessage=" + intent.getStringExtra("message"));
                // Every field is replaced together, so a second sync before a deferred tip shows
                // makes that tip use the newer message.
                messageToShow = intent.getStringExtra("message");
                title = intent.getStringExtra("title");
                loginMethod = intent.getStringExtra("loginMethod");
                syncDate = intent.getStringExtra("syncDate");
                loginId = intent.getStringExtra("tbLoginId");

                //接收到sync消息时，此时还未弹框，也未logout，需要登出
                processLogout();

                //手机锁屏时都不弹提示框，需要标记后再弹
                if (isScreenOff) {
                    LoggerFactory.getTraceLogger().debug(TAG,
                        "锁屏时接到sync消息，已标记，待屏幕亮起后弹框");
                    gotSyncWhenScreenOff = true;
                }

                //未锁屏 且 在钱包前台时，立即弹框；未锁屏 在后台时标记，待返回钱包时再弹框
                else {

                    // Immediate display needs the host package on top and
                    // ActivityHelper.isBrought2Foreground() false. For example, with another
                    // package's activity on top, the flag is set and the tip waits for the next
                    // ACTIVITY_RESUME.
                    if (isAlipay() && !ActivityHelper.isBrought2Foreground()) {
                        showDeviceLockTip();
                    } else {
                        gotSyncWhenNotOnTop = true;
                        LoggerFactory.getTraceLogger().debug(TAG,
                            "钱包不在前台时接到sync，已标记，待回到钱包后弹框");
                    }

                }

            }

            else if (intent.getAction().equals("com.alipay.security.login")) {

                //登录成功时，需要停止弹框
                gotSyncWhenNotOnTop = false;
                gotSyncWhenScreenOff = false;
                isScreenOff = false;

                //设置标志位，已登陆成功过一次
                SharedPreferences preferences = mContext.getSharedPreferences("deviceLock", Context.MODE_PRIVATE);
                // loginServerTime is only logged here; this code never writes it.
                String loginServerTime = preferences.getString("loginServerTime", "");
                LoggerFactory.getTraceLogger().debug(TAG, "接到登陆成功的消息，账密登录时间：" + loginServerTime);

                boolean isHasLogin = preferences.getBoolean("isHasLogin", false);
                // isHasLogin changes only on the first login; apply writes it asynchronously.
                if (!isHasLogin) {
                    LoggerFactory.getTraceLogger().debug(TAG, "更新账密登录时间：" + loginServerTime);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("isHasLogin", true);
                    editor.apply();
                }

                // Closes the tip app by the same app id that showDeviceLockTip starts.
                LauncherApplicationAgent
                    .getInstance()
                    .getMicroApplicationContext()
                    .finishApp(null,
                        "20000257", null);

            }
        } catch (Throwable e) {
            // Any exception or error in handling is logged here and does not leave onReceive.
            LoggerFactory.getTraceLogger().error(TAG, "onReceive e:", e);
        }
    }

}
