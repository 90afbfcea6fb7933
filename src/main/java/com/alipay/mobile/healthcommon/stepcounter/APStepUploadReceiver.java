/*
 * Handles login, logout, forced-logout, foreground and screen-on broadcasts for the step counter.
 * onReceive wraps each broadcast in an OnReceiveClosure for the aspect center, and that closure
 * calls back into handleOnReceive, which branches on the action string. Login and logout work runs
 * inside tasks handed to APMainStepManager.execute, and foreground and screen-on go through
 * scheduleStepUpload. Stored flags and the last upload time kept by APMainStepManager decide
 * whether an upload command is sent through sendStepCommand. Logout and a detected account switch
 * wipe all three stores and send a clear command.
 */
package com.alipay.mobile.healthcommon.stepcounter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.android.phone.businesscommon.healthcommon.util.CommonUtils;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.healthcommon.log.ConfigModel;
import com.alipay.mobile.healthcommon.log.MdapLogger;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class APStepUploadReceiver extends BroadcastReceiver {
    /**
     * Execution join point for onReceive, built once in the static block and reused by
     * Factory.makeJP for every broadcast.
     */
    private static final JoinPoint.StaticPart ON_RECEIVE_STATIC_PART;

    static {
        Factory factory = new Factory("APStepUploadReceiver.java", APStepUploadReceiver.class);
        ON_RECEIVE_STATIC_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onReceive",
                "com.alipay.mobile.healthcommon.stepcounter.APStepUploadReceiver",
                "android.content.Context:android.content.Intent", "context:intent", "", "void"), 27);
    }

    /**
     * Forwards the command to APExtStepService unless CommonUtils reports a login or guide
     * activity as current, in which case the command is only logged and dropped. Both the upload
     * and clear commands below pass through here, with string handed on as the last argument.
     */
    static void sendStepCommand(Context context, String action, String source, String string) {
        if (CommonUtils.isOnLoginGuideActivity()) {
            LoggerFactory.getTraceLogger().info("PedoMeter", "APMainStepManager#initStepInfo cur activity login or guide, not rpc");
        } else {
            APExtStepService.sendCommand(context, action, source, string);
        }
    }

    // the real work runs in handleOnReceive through the aspect center
    @Override
    public void onReceive(Context context, final Intent intent) {
        JoinPoint joinPoint = Factory.makeJP(ON_RECEIVE_STATIC_PART, this, this, context, intent);
        AliAspectCenter aspectCenter = AliAspectCenter.aspectOf();
        // OnReceiveClosure reads indexes 0, 1 and 2 back as receiver, context and intent, so this
        // order must match it.
        Object[] state = {this, context, intent, joinPoint};
        // handleOnReceive is only reached through the closure's run method, so this method does
        // nothing else itself.
        aspectCenter.doAspect(new OnReceiveClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Queues one upload attempt for the given source, passing 2000 ms to
     * APMainStepManager.execute, which the log line below reports as the delay. The task ends
     * early if the user is not logged in, startup is not recorded, the device is unsupported or
     * the last upload is too recent.
     */
    private void scheduleStepUpload(final Context context, final String source) {
        APMainStepManager.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception here or further down is caught at the end of the task and only
                    // logged, so a failure before the timestamp is written leaves it unchanged.
                    AuthService service = (AuthService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(AuthService.class.getName());

                    if (service.isLogin()) {
                        LoggerFactory.getTraceLogger().info("PedoMeter", "APStepUploadReceiver#onReceive has login");
                    } else {
                        LoggerFactory.getTraceLogger().info("PedoMeter", "APStepUploadReceiver#onReceive user not login");
                        return;
                    }

                    // Without the startup flag nothing is uploaded. If the user check has not run
                    // either, a steps query is started instead, and either way this attempt ends.
                    if (!MainProcessSpUtils.getBoolean3(context, "startup")) {
                        boolean hasCheckUser = MainProcessSpUtils.getBoolean3(context, "checkuser");
                        LoggerFactory.getTraceLogger().info("PedoMeter", "APStepUploadReceiver#onReceive has not startup");
                        if (!hasCheckUser) {
                            LoggerFactory.getTraceLogger().info("PedoMeter", "APStepUploadReceiver#onReceive has not checkuser");
                            APMainStepManager.getInstance(context).queryStepsRPCNew();
                        }
                        return;
                    }

                    if (!APMainStepManager.getInstance(context).deviceSupport()) {
                        return;
                    }
                    long currentTime = System.currentTimeMillis();
                    long lastUploadStepTime = APMainStepManager.getInstance(context).getmLastUploadTime();
                    // Math.abs makes the gap symmetric, so a stored time that lies ahead of now by
                    // less than the window also blocks. For example, with a 60000 ms window and a
                    // last upload 30000 ms ago this returns. After a logout the stored time is 0,
                    // so the gap is the whole epoch time and the check passes.
                    if (Math.abs(currentTime - lastUploadStepTime) < ConfigModel.foregroundUploadTime) {
                        LoggerFactory.getTraceLogger().info("PedoMeter", "APStepUploadReceiver#onReceive process interval < " + ConfigModel.foregroundUploadTime + "ms");
                        LoggerFactory.getTraceLogger().info("PedoMeter", "APStepUploadReceiver#onReceive process now lastTime : " + CommonUtils.formatTime(currentTime) + "/" + currentTime + " " + CommonUtils.formatTime(lastUploadStepTime) + "/" + lastUploadStepTime);
                        return;
                    }
                    // The time is stored before the command is sent, so a later attempt inside the
                    // window is blocked even if sendStepCommand drops the command.
                    APMainStepManager.getInstance(context).setmLastUploadTime(currentTime);
                    // 触发Service开启 记步
                    sendStepCommand(context, "upload", source, "startUploadService, msg=");
                } catch (Throwable t){
                    LoggerFactory.getTraceLogger().error("PedoMeter", t);
                }
            }
        }, 2000L);
        LoggerFactory.getTraceLogger().info("PedoMeter", "Try to run logic for uploading step, delay: 2000 ms, source: " + source);
    }

    /**
     * Called for each broadcast by OnReceiveClosure. Actions not matched below are ignored.
     */
    static final void handleOnReceive(APStepUploadReceiver receiver, final Context context, Intent intent) {
        try {
            LoggerFactory.getTraceLogger().info("PedoMeter", "APStepUploadReceiver#onReceive:"+intent.getAction());
            if (intent.getAction().equals("com.alipay.security.login")) {
                APMainStepManager.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Both flags are read from the main-process preferences that a user
                            // change clears below.
                            boolean isStartUp = MainProcessSpUtils.getBoolean3(context, "startup");
                            boolean hasCheckUser = MainProcessSpUtils.getBoolean3(context, "checkuser");
                            // User id saved by an earlier check. It is compared with the account
                            // now signed in to spot a switch.
                            String checkuserId = MainProcessSpUtils.getString4(context, "userId");
                            AuthService service = (AuthService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());
                            String userId = null;
                            if (service != null && service.getUserInfo() != null) {
                                userId = service.getUserInfo().getUserId();
                            }

                            // Counts as a switch only when a stored id exists and differs from the
                            // current one, and a null current id against a stored id also counts.
                            // With stored A and current B the stores are wiped, while an empty or
                            // missing stored id never wipes.
                            if (!TextUtils.equals(userId, checkuserId) && !TextUtils.isEmpty(checkuserId)) {
                                // Zeroing the last upload time lets the next upload pass the
                                // throttle at once.
                                APMainStepManager.getInstance(context).setmLastUploadTime(0);
                                LoggerFactory.getTraceLogger().info("PedoMeter", "APStepUploadReceiver#onReceive user changed");
                                // Clears the main-process preferences, the provider-backed store
                                // and the process-private preferences. The flags read above are
                                // now stale, so hasCheckUser is forced false to start a fresh
                                // query.
                                MainProcessSpUtils.clear(context);
                                MultiProcessSpUtils.destroyAll(context);
                                APProcessPrivateSP.clear(context);
                                new MdapLogger("cmdClear").addExtParam("action", intent == null ? "unknown" : intent.getAction()).report();
                                // Because the clear command goes through sendStepCommand, it is
                                // dropped while a login or guide activity is current.
                                sendStepCommand(context, "clear", null, "startCleanService, msg=");
                                hasCheckUser = false;
                            }

                            if (!hasCheckUser) {
                                LoggerFactory.getTraceLogger().info("PedoMeter", "APStepUploadReceiver#onReceive has not checkuser");
                                APMainStepManager.getInstance(context).queryStepsRPCNew();
                                // Startup is re-read after the query, so the check below uses the
                                // stored value as it stands after that call.
                                isStartUp = MainProcessSpUtils.getBoolean3(context, "startup");
                            }

                            if (!isStartUp) {
                                LoggerFactory.getTraceLogger().info("PedoMeter", "APStepUploadReceiver#onReceive not startup");
                                return;
                            }

                            // The login event is reported only once startup is confirmed, carrying
                            // the switchaccount extra, which is false when absent.
                            MdapLogger mdapLog = new MdapLogger("security_login");
                            if (intent != null) {
                                mdapLog.addExtParam("switchaccount", intent.getBooleanExtra("switchaccount", false));
                            }
                            mdapLog.report();

                            if (!APMainStepManager.getInstance(context).deviceSupport()) {
                                return;
                            }
                            long currentTime = System.currentTimeMillis();
                            long lastUploadStepTime = APMainStepManager.getInstance(context).getmLastUploadTime();
                            // Same throttle as scheduleStepUpload. A passing check records the
                            // time and sends an upload with source login.
                            if (Math.abs(currentTime - lastUploadStepTime) < ConfigModel.foregroundUploadTime) {
                                LoggerFactory.getTraceLogger().info("PedoMeter", "APStepUploadReceiver#onReceive process interval < " + ConfigModel.foregroundUploadTime + "ms");
                                LoggerFactory.getTraceLogger().info("PedoMeter", "APStepUploadReceiver#onReceive process now lastTime : " + CommonUtils.formatTime(currentTime) + "/" + currentTime + " " + CommonUtils.formatTime(lastUploadStepTime) + "/" + lastUploadStepTime);
                                return;
                            }
                            APMainStepManager.getInstance(context).setmLastUploadTime(currentTime);
                            // 触发Service开启 记步
                            sendStepCommand(context, "upload", "login", "startUploadService, msg=");
                        } catch (Throwable e) {
                            LoggerFactory.getTraceLogger().error("PedoMeter", e);
                        }

                    }
                });

            } else if (intent.getAction().equals("com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND")) {
                // Foreground broadcasts rely on scheduleStepUpload for the login, startup, support
                // and throttle checks.
                receiver.scheduleStepUpload(context, "foreground");
            } else if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
                // only while the app is in the foreground
                if (!ActivityHelper.isBackgroundRunning()) {
                    receiver.scheduleStepUpload(context, "screen_on");
                }
                
            } else if (intent.getAction().equals("com.alipay.security.logout")||intent.getAction().equals("com.alipay.android.broadcast.FORCE_LOGOUT_ACTION")) {
                // On logout or forced logout the last upload time is zeroed straight away on this
                // thread, while the store clearing and the clear command run later in the task.
                APMainStepManager.getInstance(context).setmLastUploadTime(0);
                APMainStepManager.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            MainProcessSpUtils.clear(context);
                            MultiProcessSpUtils.destroyAll(context);
                            APProcessPrivateSP.clear(context);
                            new MdapLogger("cmdClear").addExtParam("action", intent.getAction()).report();
                            sendStepCommand(context, "clear", null, "startCleanService, msg=");
                        } catch (Throwable e){
                            LoggerFactory.getTraceLogger().error("PedoMeter", e);
                        }
                    }
                });
            }
        } catch (Throwable ex) {  
            // Failures in dispatch are logged here and not rethrown out of the receiver.
            LoggerFactory.getTraceLogger().error("PedoMeter", "APStepUploadReceiver#onReceive : error", ex);  
        }
    }
}
