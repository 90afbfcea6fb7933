/*
 * Reacts to two broadcast actions, security init and login, by dispatching work to framework
 * services and background tasks. onReceive does not do the work itself: it wraps the receiver,
 * context and intent in an OnReceiveClosure, links it to a join point and hands it to the aspect
 * center, and the closure's run is what calls handleIntent. For the init action, handleIntent
 * passes the intent to the security init service on a parallel task. For the login action it
 * clears a logout flag, registers a sync listener whose messages reach
 * onSlilentDownloadMsgReceived, schedules delayed token and login-time work, stores gesture status
 * on account switch and writes a login token cookie.
 */
package com.alipay.android.widget.security.msgreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.ali.user.mobile.db.LoginHistoryDao;
import com.ali.user.mobile.login.LoginHistory;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.SecurityInitService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.security.devicesync.DeviceIdMonitor;
import com.alipay.mobile.security.onkeylogin.OnekeyLoginManager;
import com.alipay.mobile.security.securitycommon.clientsecurity.SecurityUtil;
import com.alipay.mobile.security.util.AuthUtil;
import com.alipay.mobile.security.util.SecurityGuardHelper;
import com.alipay.mobile.security.util.TaobaoAuthUtil;
import com.alipay.mobilesecurity.taobao.sso.SSOManager;
import com.alipay.mobilesecurity.taobao.sso.util.TaobaoSsoLoginUtils;

import java.util.concurrent.TimeUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description:SecurityInitService 初始化
 */
public class SecurityInitMsgReceiver extends BroadcastReceiver {
    /**
     * Describes the onReceive execution signature once per class load, and every join point built
     * in onReceive reuses it.
     */
    private static final JoinPoint.StaticPart onReceiveStaticPart;
    /**
     * Captured when the receiver is constructed. handleIntent reaches services through this field,
     * while several background tasks look the context up again when they run.
     */
    final MicroApplicationContext microContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();

    static {
        Factory factory = new Factory("SecurityInitMsgReceiver.java", SecurityInitMsgReceiver.class);
        onReceiveStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onReceive",
                "com.alipay.android.widget.security.msgreceiver.SecurityInitMsgReceiver",
                "android.content.Context:android.content.Intent", "context:intent", "", "void"), 53);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The receiver is passed as both this and target, along with the two arguments, so the
        // join point reflects this exact call.
        JoinPoint point = Factory.makeJP(onReceiveStaticPart, this, this, context, intent);
        AliAspectCenter center = AliAspectCenter.aspectOf();
        // The order matters: OnReceiveClosure.run reads the receiver, context and intent from
        // indices 0, 1 and 2, and the join point goes last.
        Object[] os = {this, context, intent, point};
        // Passing the linked closure instead of calling handleIntent directly leaves the aspect
        // center to decide when the closure's run, and so handleIntent, executes.
        center.doAspect(new OnReceiveClosure(os).linkClosureAndJoinPoint(69648));
    }

    /**
     * Handles the security init and login broadcasts.
     */
    static final void handleIntent(SecurityInitMsgReceiver receiver, final Context context, final Intent intent){
        // The method is static, so the receiver comes in as a parameter. An action that matches
        // neither constant, including a null action, falls through both branches because each
        // constant sits on the left of equals, and nothing runs.
        TaskScheduleService service = (TaskScheduleService) receiver.microContext.findServiceByInterface(TaskScheduleService.class.getName());
        if ("com.alipay.security.init".equals(intent.getAction())) {
            // Init is handed to a parallel task labelled with the intent's string form, so the
            // receiving thread does not wait for securityInit.
            service.parallelExecute(new Runnable() {
                @Override
                public final void run() {
                    SecurityInitService securityInitService = (SecurityInitService) receiver.microContext
                            .getExtServiceByInterface(SecurityInitService.class.getName());
                    // The service is looked up inside the task, so a missing init service is
                    // skipped when the task runs.
                    if (securityInitService != null) {
                        securityInitService.securityInit(intent);
                    }
                }
            }, String.format("SecurityInitMsgReceiver.securityInit(intent=%s)", intent.toString()));
            
        }  else if ("com.alipay.security.login".equals(intent.getAction())) {
            // 置该user的淘宝Cookie的登出状态为否
            SecurityUtil.executeTask(TaskScheduleService.ScheduleType.NORMAL, new Runnable() {
                @Override
                public final void run() {
                    // This runs on a normal task and clears the logout flag for whichever user the
                    // account service reports at run time. The first argument is passed as null.
                    String currentLoginId = ((AccountService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                            .getExtServiceByInterface(AccountService.class.getName())).getCurrentLoginUserId();
                    TaobaoAuthUtil.setLogoutStatus(null, currentLoginId, "false");
                }
            });

            // 登录成功后初始化静默下载sync监听器
            try {
                // The whole sync setup shares one try block. If the sync service is absent or
                // registration throws, the error is logged and the rest of the login handling
                // still runs.
                LoggerFactory.getTraceLogger().debug("SecurityInitMsgReceiver", "init SlilentDownload Sync");
                final LongLinkSyncService longLinkSyncService = (LongLinkSyncService) receiver.microContext
                        .getExtServiceByInterface(LongLinkSyncService.class.getName());
                // The business key is registered before its callback is attached, and both calls
                // use the same key string.
                longLinkSyncService.registerBiz("MS-ISWIFIDL");
                longLinkSyncService.registerBizCallback("MS-ISWIFIDL", new ISyncCallback() {
                    // Commands for this key are ignored; only messages are acted on.
                    @Override
                    public final void onReceiveCommand(SyncCommand command) {}

                    @Override
                    public final void onReceiveMessage(final SyncMessage message) {
                        LoggerFactory.getTraceLogger().debug("SecurityInitMsgReceiver",
                                String.format("receive SilentDownload sync message：%s", message.toString()));
                        // Parsing is posted to a task so that the callback itself returns quickly.
                        SecurityUtil.executeTask(TaskScheduleService.ScheduleType.NORMAL, new Runnable() {
                            @Override
                            public final void run() {
                                onSlilentDownloadMsgReceived(message);
                            }
                        });
                        // The message is acknowledged right after the task is posted, so the
                        // acknowledgement does not wait for, or depend on, the parse succeeding.
                        longLinkSyncService.reportMsgReceived(message.userId, message.biz, message.id);
                    }
                });
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("SecurityInitMsgReceiver", "initSyncSlilentDownload error", e);
            }

            // After a 3 second delay, this builds the SSO token for the current user. On an
            // account switch it first logs out the SSO session, and any Throwable is logged and
            // swallowed.
            SecurityUtil.scheduleTask(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                // The default is false, so a login broadcast without this extra
                                // skips the SSO logout.
                                boolean isSwitchAccount = intent.getBooleanExtra("switchaccount", false);
                                if(isSwitchAccount){
                                    LoggerFactory.getTraceLogger().info("SecurityInitMsgReceiver",
                                                                        "切换账户，先删除上一个账户的sso");
                                    SSOManager.getInstance(context).logout();
                                }
                                LoggerFactory.getTraceLogger().info("SecurityInitMsgReceiver", "login success, start create sso token");
                                // The user is read when the task runs, 3 seconds after the
                                // broadcast, so it reflects the account that is current at that
                                // moment.
                                String alipayId = ((AccountService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                                        .getExtServiceByInterface(AccountService.class.getName())).getCurrentLoginUserId();
                                TaobaoSsoLoginUtils.createSsoToken(context, alipayId);
                            }catch(Throwable t){
                                LoggerFactory.getTraceLogger().error("SecurityInitMsgReceiver", "login success, but create sso token fail", t);
                            }
                        }
                    }, 3, TimeUnit.SECONDS);
            //支付宝自动登录，更新登录时间为时间更键近的auth store相关用户
            boolean isPwdLogin = intent.getBooleanExtra("com.alipay.security.withPwd", true);
            //不是用账号密码登录，去更新登录时间
            if(!isPwdLogin){
                // isPwdLogin defaults to true, so a broadcast without the extra skips this
                // refresh. The time is taken on receipt, not when the task runs: a receipt at t ms
                // stores t, not roughly t+5000.
                final long loginTime = System.currentTimeMillis();
                SecurityUtil.scheduleTask(new Runnable(){
                    @Override
                    public void run() {
                        try{
                            String alipayId = ((AccountService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                                    .getExtServiceByInterface(AccountService.class.getName())).getCurrentLoginUserId();
                            // Only an existing history row for this user under the fixed type key
                            // is updated. If there is no row, nothing is saved.
                            LoginHistory item = LoginHistoryDao.get(context).getLoginHistoryByUserId(alipayId, "alipay");
                            if(item != null){
                                item.loginTime = loginTime;
                                LoginHistoryDao.get(context).saveHistory(item);
                            }
                        }catch(Throwable t){
                            LoggerFactory.getTraceLogger().error("SecurityInitMsgReceiver", "update auto login time to aliuser fail", t);
                        }
                    }
                }, 5, TimeUnit.SECONDS);
            }
            // 添加账号切换成功后，在这除了发送登录广播外，根据用户手势/指纹是否设置来保存用户手势/指纹的开启状态
            final boolean isSwitchAccount = intent.getBooleanExtra("switchaccount", false);
            // This reads the same extra as the SSO task with the same false default, so gesture
            // status is stored only on an account switch.
            if(isSwitchAccount){
                // This looks up the application's context instead of using the microContext field.
                // A missing auth service or user info skips this step.
                AuthService authService = (AuthService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(AuthService.class.getName());
                if (authService != null) {
                    UserInfo userInfo = authService.getUserInfo();
                    if (userInfo != null) {
                        String gesturePwd = userInfo.getGesturePwd();
                        String fingerprintPwd = userInfo.getFingerprintAuthInfo();
                        String gestureStatus;

                        // The status is closed only when both gesture and fingerprint data are
                        // empty. For example, an empty gesture with a non-empty fingerprint gives
                        // opened.
                        if (TextUtils.isEmpty(gesturePwd) && TextUtils.isEmpty(fingerprintPwd)) {
                            gestureStatus = "closed";
                            LoggerFactory.getTraceLogger().info("SecurityInitMsgReceiver", "switch account, set gesture status closed");
                        } else {
                            gestureStatus = "opened";
                            LoggerFactory.getTraceLogger().info("SecurityInitMsgReceiver", "switch account, set gesture status opened");
                        }

                        final String finalGestureStatus = gestureStatus;
                        // The status is decided on the receiving thread, and only the secure store
                        // write runs on a normal task.
                        SecurityUtil.executeTask(TaskScheduleService.ScheduleType.NORMAL, new Runnable() {
                            @Override
                            public final void run() {
                                SecurityGuardHelper.putString("AlipayGestureStatus", finalGestureStatus);
                            }
                        });
                    }
                }
            }
            //账密登录 才需要注册，自动登录，刷新token，调用该方法
            boolean withPwd = intent.getBooleanExtra("com.alipay.security.withPwd", false);
            // Here the default is false, while the login-time check defaulted to true. Without the
            // extra, the login-time refresh is skipped and the else branch runs the device id
            // check.
            if(withPwd){
                LoggerFactory.getTraceLogger().debug("SecurityInitMsgReceiver", "账密登录的时候才注册一键登录引导sync");
                // Only password logins register the one-key login guide sync.
                OnekeyLoginManager.getInstance().registerOnekeyGuideSync();
            }else{
                LoggerFactory.getTraceLogger().info("SecurityInitMsgReceiver", "DeviceIdMonitor: autologin onRecieve");
                // Every login that is not flagged as a password login asks the device id monitor
                // to check and resend its check request.
                DeviceIdMonitor.getInstance().checkAndReSendCheckRpc();
            }
            
            //初始化loginToken
            LoggerFactory.getTraceLogger().debug("SecurityInitMsgReceiver", "开始为.partner.example写入loginToken");
            // Any Throwable from cookie writing is logged as a warning. This is the last step, so
            // nothing after it is skipped.
            try{
                String loginToken = intent.getStringExtra("loginToken");
                // A null or empty token means no cookie is written.
                if(!TextUtils.isEmpty(loginToken)){
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.setAcceptCookie(true);
                    // The cookie is set for a fixed domain as name=value, with the token appended
                    // exactly as received.
                    cookieManager.setCookie(".partner.example", "loginToken=" + loginToken);
                    // This asks the legacy cookie sync manager, created or fetched from the
                    // context, to sync the cookie store.
                    CookieSyncManager.createInstance(context).sync();
                    LoggerFactory.getTraceLogger().debug("SecurityInitMsgReceiver", "为.partner.example写入loginToken完成");
                }
            }catch(Throwable t){
                LoggerFactory.getTraceLogger().warn("SecurityInitMsgReceiver", t);
            }
            
        }
    }

    // 解析静默下载sync消息，保存用户的静默下载开关状态
    static void onSlilentDownloadMsgReceived(SyncMessage message) {
        // This expects msgData to be a JSON array whose first element holds a string under pl,
        // which is itself JSON with isWifi and userid. For example, pl set to
        // {"isWifi":1,"userid":"u1"} leads to setUserSilentSwitchState(1, "u1").
        try {
            LoggerFactory.getTraceLogger().debug("SecurityInitMsgReceiver", "onSlilentDownloadMsgReceived:" + message.msgData);
            // Null or empty data is ignored without logging a warning.
            if (!TextUtils.isEmpty(message.msgData)) {
                JSONArray array = new JSONArray(message.msgData);
                // Only the first element is read. Any further elements are ignored, and an empty
                // array does nothing.
                if (array.length() > 0) {
                    // A first element that is not an object, or that lacks pl, throws and lands in
                    // the catch below.
                    String payload = ((JSONObject) array.get(0)).getString("pl");
                    JSONObject object = new JSONObject(payload);
                    // A missing isWifi or userid throws JSONException, so no switch state is
                    // stored.
                    int isWifi = object.getInt("isWifi");
                    String userId = object.getString("userid");
                    LoggerFactory.getTraceLogger().debug("SecurityInitMsgReceiver", "silentDownSwitch = " + isWifi + ",userId=" + userId);
                    AuthUtil.setUserSilentSwitchState(isWifi, userId);
                }
            }
        } catch (Exception e) {
            // Every parse failure is logged as a warning and dropped. The caller's acknowledgement
            // of the message does not depend on the outcome here.
            LoggerFactory.getTraceLogger().warn("SecurityInitMsgReceiver", e);
        }
    }

}
