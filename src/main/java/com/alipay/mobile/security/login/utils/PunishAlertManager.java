/*
 * Decides when to show a prompt for a pushed sync message, based on screen and app state tracked
 * from broadcasts. handleSyncMsg stores the text and either shows it at once or sets a pending
 * flag. onReceive, fed by PunishLifeCycleReceiver, tracks screen on/off and shows a pending prompt
 * on an ACTIVITY_RESUME broadcast. Showing means starting app 20000257 on the URGENT executor with
 * the text, ignoreTime "true" and the current logon id, and a "com.alipay.security.login"
 * broadcast drops all pending flags.
 */
package com.alipay.mobile.security.login.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * 处理sync消息，接收时需要根据手机的不同情况进行不同的处理.
 */
public class PunishAlertManager {
    private static final String TAG = "PunishAlertManager";
    /**
     * Holds only the last received text, so a newer sync message replaces an older pending one. It
     * stays empty until the first message, which makes showPrompt return without doing anything.
     */
    private String                                messageToShow = "";
    private boolean                               gotSyncWhenNotOnTop = false;
    private boolean                               gotSyncWhenScreenOff = false;
    /**
     * Changed only by SCREEN_OFF and SCREEN_ON broadcasts, which arrive only after
     * PunishLifeCycleReceiver has registered for them; until then it stays false.
     */
    private boolean                               isScreenOff  = false;
    public static PunishAlertManager mInstance = new PunishAlertManager();

    public static PunishAlertManager getInstance(){
        return mInstance;
    }

    /**
     * The runnable reads messageToShow when it runs, not when it is queued, so a sync message that
     * arrives in between changes the text shown. loginId is left out of the bundle when there is
     * no user info.
     */
    private void showPrompt(){
        try {
            LoggerFactory.getTraceLogger().debug(TAG, "showPrompt");
            if (TextUtils.isEmpty(messageToShow)) {
                LoggerFactory.getTraceLogger().debug(TAG, "showPrompt msg null");
                return;
            }
            TaskScheduleService service = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(TaskScheduleService.class.getName());
            if (service != null) {
                ThreadPoolExecutor executor = service.acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
                executor.execute(new Runnable() {

                    @Override
                    public void run() {
                        AuthService authService = (AuthService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                                .getExtServiceByInterface(AuthService.class.getName());
                        UserInfo userInfo = authService.getUserInfo();
                        LoggerFactory.getTraceLogger().info(TAG, "开始弹出设备锁提示框");
                        Bundle bundle = new Bundle();
                        bundle.putString("messageToShow", messageToShow);
                        bundle.putString("ignoreTime", "true");
                        if (userInfo != null) {
                            bundle.putString("loginId", userInfo.getLogonId());
                        }
                        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null,
                                "20000257", bundle);
                    }
                });
            } else {
                LoggerFactory.getTraceLogger().debug(TAG, "showPrompt schedule service null");
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "showPrompt e:", e);
        }
    }

    /**
     * 收到sync消息时的处理.
     */
    public void handleSyncMsg(String comments){
        // Screen off is checked first, so such a message is deferred to a resume whatever the
        // foreground check would return. When isBrought2Foreground returns true, the message waits
        // for the next ACTIVITY_RESUME broadcast; otherwise it is shown at once.
        try {
            messageToShow = comments;
            if (isScreenOff) {
                LoggerFactory.getTraceLogger().debug(TAG, "锁屏时接到sync消息，已标记，待屏幕亮起后弹框");
                gotSyncWhenScreenOff = true;
            } else if (ActivityHelper.isBrought2Foreground()) {
                gotSyncWhenNotOnTop = true;
                LoggerFactory.getTraceLogger().debug(TAG, "钱包不在前台时接到sync，已标记，待回到钱包后弹框");
            } else {
                showPrompt();
            }
        }catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "handlesyncmsg", e);
        }
    }

    /**
     * 根据收到的广播更新屏幕及前后台状态，必要时弹框提示.
     */
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            LoggerFactory.getTraceLogger().debug(TAG, "action=" + intent.getAction());
            if (intent.getAction().equals("com.alipay.mobile.framework.USERLEAVEHINT")) {
                // USERLEAVEHINT is only logged and changes no state.
                LoggerFactory.getTraceLogger().debug(TAG, "FRAMEWORK_ACTIVITY_USERLEAVEHINT");
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                LoggerFactory.getTraceLogger().debug(TAG, "收到屏幕关闭的广播");
                isScreenOff = true;
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                LoggerFactory.getTraceLogger().debug(TAG, "收到屏幕亮起的广播");
                isScreenOff = false;
            } else if (intent.getAction().equals("com.alipay.mobile.framework.ACTIVITY_RESUME")) {
                // Only one flag is consumed per resume. If both are set, the screen-off flag stays
                // set and shows the same stored text again on a later resume.
                if (gotSyncWhenNotOnTop) {
                    gotSyncWhenNotOnTop = false;
                    LoggerFactory.getTraceLogger().info(TAG, "RESUME事件出现。在后台时接收到过Sync消息，需要弹框");
                    showPrompt();
                } else if (gotSyncWhenScreenOff) {
                    gotSyncWhenScreenOff = false;
                    LoggerFactory.getTraceLogger().info(TAG, "RESUME事件出现。屏幕关闭时接收到过Sync消息，需要弹框");
                    showPrompt();
                }
            } else if (intent.getAction().equals("com.alipay.security.login")) {
                // A login broadcast resets every flag, so prompts deferred before it are not
                // shown. messageToShow is kept, but nothing triggers it until a new sync message
                // arrives.
                gotSyncWhenNotOnTop = false;
                gotSyncWhenScreenOff = false;
                isScreenOff = false;
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }

    }

}
