/*
 * Shows an undismissable notice when the account has been signed in on another device, but only
 * after checking that the sync notice is newer than the last password login kept in the
 * "deviceLock" preferences. The dialog's labels depend on tipSource, loginMethod and a config
 * switch, and each button hands off to goToLogin with type 1 (plain login), 2 (forget password) or
 * 3 (report loss). For report loss, a background RPC looks up a loss URL, and goToLogin waits on
 * lossUrlLatch before passing that URL on. The static closing flag and restartCount, together with
 * onPause, onStop and a home-key receiver, relaunch the activity whenever something covers it.
 * Every exit path sets closing before finishing, so the lifecycle callbacks that follow return
 * early instead of bringing the screen back.
 */
package com.alipay.android.widget.security.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.info.TidInfo;
import com.ali.user.mobile.login.LoginParam;
import com.ali.user.mobile.utils.StringUtil;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.LogUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.security.onkeylogin.OneKeyToken;
import com.alipay.mobile.security.onkeylogin.OnekeyLoginManager;
import com.alipay.mobile.security.util.AuthUtil;
import com.alipay.mobile.securitybiz.R;
import com.alipay.mobilesecurity.securitycenter.pb.ExternKeyValueParam;
import com.alipay.mobilesecurity.securitycenter.pb.SecurityCenterCheckFacade;
import com.alipay.mobilesecurity.securitycenter.pb.SecurityMedPackRequestPb;
import com.alipay.mobilesecurity.securitycenter.pb.SecurityMedPackResponsePb;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

/**
 * 用户在另一台设备登录
 * 
 */
public class DeviceLockActivityShell extends BaseActivity {

    /**
     * Read from the extras; when tipSource is singleLogin and this is empty, it is replaced by the
     * device_lock_title resource.
     */
    private String title;
    String messageToShow = "";
    /**
     * Expected values are "withsndpwd", "withmsg" and "withsndmsg"; anything else, or empty, under
     * singleLogin gets a single "fine" label, and the value also picks which flow the negative
     * button opens.
     */
    String loginMethod;
    private String positiveText;
    private String negativeText;
    /**
     * Compared case-insensitively against "singleLogin" only; any other value keeps the default
     * login-now / reset-password labels and the one-key-token login path.
     */
    String tipSource;
    /** 同步产生的时间 */
    private String syncDate = "";
    /** 挂失地址 */
    String lossUrl;
    /** Counted down once the background loss-address query has finished. */
    volatile CountDownLatch lossUrlLatch;
    /**
     * Taken from the extras and forwarded to the forget-password flow, but only when it is
     * non-empty.
     */
    private String loginId = "";
    /**
     * Set by onPause (unless closing) and cleared in onResume, so onStop relaunches only when no
     * such pause was recorded since the last resume.
     */
    private boolean pausedOutOfFocus = false;
    /**
     * Set by homeKeyReceiver and reset in every onStart; while true, onPause and onStop skip
     * relaunching, which lets the user leave with the home key.
     */
    private boolean homeKeyPressed;

    /**
     * 当前Activity是否要关闭
     */
    static boolean closing = false;

    /**
     * Static, so it is shared by every relaunched instance; restartActivity increments it, and
     * button presses, finishDeviceLockActivity and onDestroy reset it to 0.
     */
    public static int restartCount = 0;

    /**
     * Sets closing before finishing the micro app, so the onPause/onStop calls caused by the
     * shutdown return early instead of relaunching; the id matches the one logBehavior tags its
     * logs with.
     */
    static void closeDeviceLockApp() {
        closing = true;
        LoggerFactory.getTraceLogger().debug("DeviceLockActivityShell", "关闭设备锁App");

        LauncherApplicationAgent.getInstance().getMicroApplicationContext()
            .finishApp(null, "20000257", null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reset before anything else so that a new instance relaunches itself when covered, even
        // if an earlier instance had closed.
        closing = false;

        super.onCreate(savedInstanceState);
        final Bundle extras = getIntent().getExtras();

        // With no extras, or if the activity is already finishing, no dialog is built and nothing
        // is closed here.
        if (extras != null && !isFinishing()) {
            loginId = extras.getString("loginId");
            syncDate = extras.getString("syncDate");

            // Returns false when the stored password-login time is missing, not earlier than
            // syncDate, or unparseable; ignoreTime="true" in the extras bypasses the check.
            if (!shouldShowDialog(extras)) {
                LoggerFactory.getTraceLogger().debug("DeviceLockActivityShell",
                    "经判断，本次设备锁弹框放弃!【注意！发了如下情况：用户被踢出去了，但没弹框提示】");
                finishDeviceLockActivity();
                closeDeviceLockApp();
            } else {
                //记录单点登录全链路耗时
                MainLinkRecorder.getInstance().initLinkRecord("SINGLE_LOGIN");
                // This phase is ended and committed after the dialog is shown; the error path
                // returns first, so a failed show never commits the record.
                MainLinkRecorder.getInstance().startLinkRecordPhase("SINGLE_LOGIN",
                    "singleLogin_FromSyncToBombox_Time");
                messageToShow = extras.getString("messageToShow");
                title = extras.getString("title");
                loginMethod = extras.getString("loginMethod");
                tipSource = extras.getString("tipSource");
                LoggerFactory.getTraceLogger().debug("DeviceLockActivityShell", "提示账号在其它设备登陆");
                try {
                    positiveText = getResources().getString(R.string.login_now);
                    negativeText = getResources().getString(
                        R.string.alipay_single_login_reset_login_pwd);
                    // Only the exact string "true" blanks the negative label; the singleLogin
                    // branches below may overwrite it again.
                    if ("true".equals(extras.getString("hideNegativeBtn"))) {
                        negativeText = "";
                    }

                    if ("singleLogin"
                        .equalsIgnoreCase(tipSource)) {
                        if (!TextUtils.isEmpty(loginMethod)) {
                            // withsndpwd changes only the positive label, so the reset-password
                            // negative label stays unless hideNegativeBtn blanked it.
                            if ("withsndpwd"
                                .equals(loginMethod)) {
                                positiveText = getResources().getString(R.string.fine);
                            } else if ("withmsg"
                                .equals(loginMethod)
                                || "withsndmsg"
                                    .equals(loginMethod)) {
                                //通过配置控制是否需要在此时显示挂失按钮
                                //默认不显示
                                boolean isDisplayReportLossBtn = false;
                                // The report-loss label appears only when mApp, the config service
                                // and CFG_SINGLE_LOGIN_REPORT_LOSS equal to "true" (any case) are
                                // all present; otherwise the default stays false.
                                ConfigService configService = null;
                                if (mApp != null) {
                                    configService = (ConfigService) mApp.getMicroApplicationContext()
                                        .findServiceByInterface(ConfigService.class.getName());
                                    if (configService != null) {
                                        String disPlayConfig = configService
                                            .getConfig("CFG_SINGLE_LOGIN_REPORT_LOSS");
                                        if (Boolean.TRUE.toString().equalsIgnoreCase(disPlayConfig)) {
                                            isDisplayReportLossBtn = true;
                                        }
                                    }
                                }
                                // When disabled, lossUrlLatch stays as it was and no query runs,
                                // so goToLogin(3) does not wait and passes whatever lossUrl holds.
                                if (isDisplayReportLossBtn) {
                                    negativeText = getResources().getString(R.string.report_loss);
                                    //在子线程查询挂失地址
                                    final CountDownLatch latch = new CountDownLatch(1);
                                    // Published to the volatile field before the task is
                                    // submitted, so a negative click on another thread sees the
                                    // latch and can wait on it.
                                    lossUrlLatch = latch;
                                    BackgroundExecutor.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                SecurityMedPackRequestPb medPackeRequestPb = new SecurityMedPackRequestPb();
                                                AccountService accountService = (AccountService) LauncherApplicationAgent
                                                    .getInstance().getMicroApplicationContext()
                                                    .findServiceByInterface(
                                                        AccountService.class.getName());
                                                // Any exception while building or sending the
                                                // request, including a missing service, lands in the
                                                // catch below, and the latch is still released.
                                                medPackeRequestPb.loginId = accountService
                                                    .getCurrentLoginLogonId();
                                                medPackeRequestPb.maskLoginId = StringUtil
                                                    .hideAccount(medPackeRequestPb.loginId);

                                                TidInfo tidInfo = AppInfo.getInstance().getTidInfo();
                                                // The tid is sent only when tid info exists;
                                                // otherwise the field is left at its default.
                                                if (null != tidInfo) {
                                                    medPackeRequestPb.tid = tidInfo.getMspTid();
                                                }
                                                medPackeRequestPb.apdid = AppInfo.getInstance()
                                                    .getApdid();
                                                medPackeRequestPb.umidToken = AppInfo.getInstance()
                                                    .getUmid();
                                                medPackeRequestPb.appKey = AppInfo.getInstance()
                                                    .getAppKey(
                                                        mApp.getMicroApplicationContext()
                                                            .getApplicationContext());
                                                medPackeRequestPb.appVersion = AppInfo
                                                    .getInstance().getProductVersion();
                                                // Carries one extra key/value pair, flowId =
                                                // report_loss.
                                                medPackeRequestPb.externParam = new ArrayList<ExternKeyValueParam>();
                                                ExternKeyValueParam externKeyValueParam = new ExternKeyValueParam();
                                                externKeyValueParam.key = "flowId";
                                                externKeyValueParam.value = "report_loss";
                                                medPackeRequestPb.externParam.add(externKeyValueParam);

                                                RpcService rpcService = (RpcService) AlipayApplication
                                                    .getInstance().getMicroApplicationContext()
                                                    .findServiceByInterface(
                                                        RpcService.class.getName());
                                                if (null != rpcService) {
                                                    SecurityCenterCheckFacade securityCenterCheckGwFacade = rpcService
                                                        .getRpcProxy(SecurityCenterCheckFacade.class);
                                                    if (null != securityCenterCheckGwFacade) {
                                                        SecurityMedPackResponsePb response = securityCenterCheckGwFacade
                                                            .queryMedPack(medPackeRequestPb);
                                                        // lossUrl is set only on a non-null, successful
                                                        // response; on failure it keeps its previous value,
                                                        // which is null unless something set it earlier.
                                                        if (null != response && response.success) {
                                                            lossUrl = response.url;
                                                        }
                                                    }
                                                }
                                                LoggerFactory.getTraceLogger().debug(
                                                    "DeviceLockActivityShell", "lossUrl" + lossUrl);
                                            } catch (Throwable throwable) {
                                                LoggerFactory.getTraceLogger().error(
                                                    "DeviceLockActivityShell",
                                                    "fetchReportLossH5 error" + throwable);
                                            } finally {
                                                // The finally block guarantees the count-down, so an
                                                // await in goToLogin is released even when the query
                                                // throws.
                                                latch.countDown();
                                            }
                                        }
                                    });
                                }
                                // Both message login methods end up with the "fine" positive
                                // label, whether or not the report-loss button was enabled.
                                positiveText = getResources().getString(R.string.fine);
                            } else {
                                // For any other login method under singleLogin, the negative label
                                // is blanked and only "fine" remains.
                                negativeText = "";
                                positiveText = getResources().getString(R.string.fine);
                            }
                        } else {
                            // Same single-button labels when loginMethod is empty.
                            negativeText = "";
                            positiveText = getResources().getString(R.string.fine);
                        }
                        // The default title is applied only under singleLogin; other sources keep
                        // the extras value, which may be null.
                        if (TextUtils.isEmpty(title)) {
                            title = getResources().getString(R.string.device_lock_title);
                        }
                    }
                    LoggerFactory.getTraceLogger().debug("DeviceLockActivityShell",
                        "loginMethod" + loginMethod);
                    // Built with the labels as they stand after the branches above.
                    AUNoticeDialog dialog = new AUNoticeDialog(this,
                        title, messageToShow, positiveText, negativeText);
                    // Both branches log "login" and open goToLogin(1, …); they differ only in
                    // whether a one-key token is passed.
                    dialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
                        @Override
                        public void onClick() {
                            // Stays null on the singleLogin path; it is set only in the other
                            // branch when a usable token exists.
                            String token = null; //用于onekey登录的token。
                            if ("singleLogin"
                                .equalsIgnoreCase(tipSource)) {
                                LoggerFactory.getTraceLogger().debug("DeviceLockActivityShell",
                                    "用户点击好的:%s" + extras);
                                logBehavior("login");
                                // closing must be true before goToLogin and closeDeviceLockApp, or
                                // the pause that follows would relaunch this screen.
                                closing = true;
                                restartCount = 0;
                                goToLogin(1, null);
                                closeDeviceLockApp();
                                LogUtils
                                    .click("SSJ-180806-2", "singleLogin",
                                        loginMethod, null, null, null);
                            } else {
                                LoggerFactory.getTraceLogger().debug("DeviceLockActivityShell",
                                    "用户点击立即登录:%s" + extras);
                                OneKeyToken onekeyToken = OnekeyLoginManager.getInstance()
                                    .getOnekeyToken();
                                // The token is used only when present and available(); it is
                                // cleared either way, so it is consumed at most once.
                                if ((onekeyToken != null) && onekeyToken.available()) {
                                    token = onekeyToken.token;
                                    LoggerFactory.getTraceLogger().debug("DeviceLockActivityShell",
                                        "一键登录token有效");
                                }
                                OnekeyLoginManager.getInstance().clearOnekeyToken();
                                logBehavior("login");
                                closing = true;
                                restartCount = 0;
                                goToLogin(1, token);
                                closeDeviceLockApp();
                            }
                        }
                    });
                    // Routing depends on loginMethod alone: withmsg/withsndmsg under singleLogin
                    // go to type 3 (report loss), and everything else goes to type 2 (forget
                    // password).
                    dialog.setNegativeListener(new AUNoticeDialog.OnClickNegativeListener() {
                        @Override
                        public void onClick() {
                            if ("singleLogin"
                                .equalsIgnoreCase(tipSource)) {
                                if ("withmsg".equals(loginMethod)
                                    || "withsndmsg"
                                        .equals(loginMethod)) {
                                    LoggerFactory.getTraceLogger().debug("DeviceLockActivityShell",
                                        "用户点击好的:%s" + extras);
                                    logBehavior("login");
                                    closing = true;
                                    restartCount = 0;
                                    // If the report-loss config was off, lossUrlLatch is null, so
                                    // goToLogin does not block and passes a null lossUrl unless
                                    // the field was set earlier.
                                    goToLogin(3, null);
                                    closeDeviceLockApp();
                                    LogUtils
                                        .click("SSJ-180806-3",
                                            "singleLogin", loginMethod, null, null, null);
                                } else {
                                    LoggerFactory.getTraceLogger().debug("DeviceLockActivityShell",
                                        "doChangeLoginPwd");
                                    logBehavior("change_login_password");
                                    closing = true;
                                    restartCount = 0;
                                    goToLogin(2, null);
                                    closeDeviceLockApp();
                                    LogUtils
                                        .click("SSJ-180806-4",
                                            "singleLogin", loginMethod, null, null, null);
                                }
                            } else {
                                LoggerFactory.getTraceLogger().debug("DeviceLockActivityShell",
                                    "doChangeLoginPwd");
                                logBehavior("change_login_password");
                                closing = true;
                                restartCount = 0;
                                goToLogin(2, null);
                                closeDeviceLockApp();
                                LogUtils.click(
                                    "SSJ-180806-4", "singleLogin",
                                    loginMethod, null, null, null);
                            }
                        }
                    });
                    // Cancel and outside-touch dismissal are turned off, so the user must pick a
                    // button to leave.
                    dialog.show();
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);

                    // The exposure event is logged only for singleLogin notices.
                    if ("singleLogin"
                        .equalsIgnoreCase(tipSource)) {
                        LogUtils.event("SSJ-180806-1", "singleLogin", loginMethod,
                                null, null, null);
                    }
                    LoggerFactory.getTraceLogger().debug("DeviceLockActivityShell",
                        "show devicelock dialog normal");
                } catch (Throwable throwable) {
                    LoggerFactory.getTraceLogger().warn("DeviceLockActivityShell",
                        "show devicelock dialog error", throwable);
                    logBehavior("devicelockShowError");
                    finishDeviceLockActivity();
                    closeDeviceLockApp();
                    return;
                }
                MainLinkRecorder.getInstance().endLinkRecordPhase("SINGLE_LOGIN",
                    "singleLogin_FromSyncToBombox_Time");
                MainLinkRecorder.getInstance().commitLinkRecord("SINGLE_LOGIN");
            }
        }
    }

    /**
     * Runs on the URGENT executor rather than the UI thread, so waiting on lossUrlLatch blocks a
     * worker thread; if the schedule service is missing, no login page opens even though callers
     * still close the app.
     */
    final void goToLogin(final int loginType, final String token) {
        TaskScheduleService scheduleService = (TaskScheduleService) AlipayApplication
            .getInstance().getMicroApplicationContext()
            .findServiceByInterface(TaskScheduleService.class.getName());
        if (scheduleService == null) {
            LoggerFactory.getTraceLogger().debug("DeviceLockActivityShell",
                "goToLogin scheduleService is null");
        } else {
            scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {

                @Override
                public void run() {
                    final Bundle args = new Bundle();
                    // Set on every login type; the login flow reads it from the Bundle.
                    args.putBoolean("key_device_lock_thread_cannot_cancel", true);
                    if (2 == loginType) {
                        //忘记密码
                        args.putString("loginTargetBiz", "toForgetPwd");
                        if (!TextUtils.isEmpty(loginId)) {
                            args.putString("loginId", loginId);
                        }
                    } else if (3 == loginType) {
                        //挂失
                        args.putString("loginTargetBiz", "toReportLoss");
                        args.putString("isReportLoss", "YES");
                        // Copied to a local once, so a later change to the volatile field cannot
                        // make the null check and the await use different latches.
                        CountDownLatch latch = lossUrlLatch;
                        if (latch != null) {
                            try {
                                // Waits with no timeout until the background query finishes; on
                                // interrupt it restores the interrupt flag and continues with the
                                // current lossUrl.
                                latch.await();
                            } catch (InterruptedException e) {
                                Thread.currentThread().interrupt();
                            }
                        }
                        args.putString("lossUrl", lossUrl);
                    }

                    // A token reaches this point only from the non-singleLogin positive button; in
                    // that case the login runs with "withonekeytoken" for the current logon id.
                    if (!TextUtils.isEmpty(token)) {
                        AccountService accountService = (AccountService) LauncherApplicationAgent
                            .getInstance().getMicroApplicationContext()
                            .findServiceByInterface(AccountService.class.getName());
                        LoginParam loginParam = new LoginParam();
                        loginParam.loginAccount = accountService.getCurrentLoginLogonId();
                        loginParam.token = token;
                        loginParam
                            .validateTpye = "withonekeytoken";
                        loginParam.addExternalParam("userId",
                            accountService.getCurrentLoginUserId());
                        args.putSerializable("login_param", loginParam);
                        LoggerFactory.getTraceLogger().debug("DeviceLockActivityShell",
                            "在登录参数中增加onkeylogin token");
                    }

                    LoggerFactory.getTraceLogger().info("DeviceLockActivityShell",
                        "showActivityLogin");
                    args.putString("LoginSource", "deviceLock");
                    AuthService authService = (AuthService) LauncherApplicationAgent
                    .getInstance().getMicroApplicationContext()
                    .getExtServiceByInterface(AuthService.class.getName());
                    // The force-abort status is set before notifying the auth service and showing
                    // the login page.
                    AuthUtil.setForceAbortLoginStatus(true);
                    authService.notifyUnlockLoginApp(false, false);

                    // Opens login for the last logged-in user, with the Bundle built above.
                    authService.showActivityLogin(args, authService.getLastLoginedUserInfo());
                }
            });
        }
    }

    /**
     * Values passed in are "login", "change_login_password" and "devicelockShowError"; it is
     * static, so it does not depend on an instance.
     */
    private static void logBehavior(String btnName) {
        Behavor behavor = new Behavor();
        behavor.setAppID("20000257");
        LogUtils.click(behavor, "SSJ-1113-3", "TKDJ", btnName, null, null, null);
    }

    /**
     * Both times are parsed with "yyyy-MM-dd HH:mm:ss"; the dialog is shown only when the sync
     * time is strictly later, so equal times give compareTo 0 and return false.
     */
    private boolean shouldShowDialog(Bundle bundle) {
        try {
            if (null != bundle && "true".equals(bundle.getString("ignoreTime"))) {
                return true;
            }
            // A syncDate or stored time that does not match this pattern makes parse throw; the
            // catch then returns false and the dialog is skipped.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            SharedPreferences preferences = LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().getApplicationContext()
                .getSharedPreferences("deviceLock", 0);
            // An empty default means no password-login time has been recorded, and that is treated
            // as "do not show".
            String loginTime = preferences.getString("loginServerTimeWithpwd", "");
            if (loginTime.equals("")) {
                LoggerFactory.getTraceLogger().debug("DeviceLockActivityShell",
                    "获取登陆时间为空，不弹框了");
                return false;
            }
            Date tempLoginTime = sdf.parse(loginTime);
            Date tempSyncDate = sdf.parse(syncDate);
            LoggerFactory.getTraceLogger().debug("DeviceLockActivityShell",
                "sync产生的时间：" + tempSyncDate.toString());
            LoggerFactory.getTraceLogger().debug("DeviceLockActivityShell",
                "账密登陆时间：" + tempLoginTime.toString());
            if (tempSyncDate.compareTo(tempLoginTime) > 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().debug("DeviceLockActivityShell",
                "判断是否需要弹框时出错，不弹框了");
            LoggerFactory.getTraceLogger().warn("DeviceLockActivityShell", e);
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting here means the next notice after this instance is gone starts with a fresh
        // budget of relaunches.
        restartCount = 0;
    }

    /**
     * Counts before checking, so relaunches happen at counts 1 to 5 and the sixth call returns;
     * the original extras are copied so the new instance repeats the same check and shows the same
     * dialog.
     */
    private void restartActivity(String source) {
        restartCount++;
        if (restartCount > 5) {
            LoggerFactory.getTraceLogger().debug("DeviceLockActivityShell",
                "restart次数超过5次,不再弹框");
            return;
        }
        LoggerFactory.getTraceLogger().debug("DeviceLockActivityShell",
            "【" + source + "】被盖住，不能忍，立刻恢复");
        Intent intent = new Intent();
        Intent oldIntent = getIntent();
        if (null != oldIntent && null != oldIntent.getExtras()) {
            intent.putExtras(oldIntent.getExtras());
        }
        intent.setClass(this, DeviceLockActivityShell.class);
        LoggerFactory.getTraceLogger().debug("DeviceLockActivityShell",
            "【" + source + "】再次启动DeviceLockActivityShell");
        // Started from the top running app, so the new instance lands above whatever covered this
        // one.
        LauncherApplicationAgent.getInstance().getMicroApplicationContext()
            .startActivity(
                LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findTopRunningApp(), intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LoggerFactory.getTraceLogger().debug("DeviceLockActivityShell",
            "onPause mIsKeyCodeHome is " + homeKeyPressed);
        // Closing paths set this first, so finishing never triggers a relaunch.
        if (closing) {
            return;
        }

        // Recording the pause lets the following onStop skip a second relaunch of the same event.
        pausedOutOfFocus = true;

        // A home-key press seen by the receiver lets the pause go through without bringing the
        // dialog back.
        if (!homeKeyPressed) {
            restartActivity("onPause()");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on return to the foreground, so a later stop without a recorded pause can
        // relaunch again.
        pausedOutOfFocus = false;

        final Bundle extras = getIntent().getExtras();
        if (null != extras) {
            // Repeats the time check on every resume; if a newer password-login time has been
            // stored in the meantime, the screen closes instead of staying up.
            if (!shouldShowDialog(extras)) {
                LoggerFactory.getTraceLogger().debug("DeviceLockActivityShell",
                    "【onResume】经判断，本次设备锁弹框放弃!【注意！发了如下情况：用户被踢出去了，但没弹框提示】");
                finishDeviceLockActivity();
                closeDeviceLockApp();
            }
        }
    }

    private void finishDeviceLockActivity() {
        // Set before finish() for the same reason as in closeDeviceLockApp: the onPause and onStop
        // that follow must not relaunch.
        closing = true;
        restartCount = 0;
        LoggerFactory.getTraceLogger().debug("DeviceLockActivityShell", "关闭设备锁Activity");
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reset on every start so that a home press from an earlier visit does not stop later
        // relaunches.
        homeKeyPressed = false;
        try {
            // Registered here and unregistered in onStop; a failed register is only logged, and in
            // that case homeKeyPressed stays false.
            registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("DeviceLockActivityShell",
                "注册广播 mHomeKeyEventReceiver error", e);
        }

        LoggerFactory.getTraceLogger().debug("DeviceLockActivityShell",
            "new onStart mIsKeyCodeHome is " + homeKeyPressed);
    }

    @Override
    protected void onStop() {
        super.onStop();

        LoggerFactory.getTraceLogger().debug("DeviceLockActivityShell", "onStop");
        try {
            if (homeKeyReceiver != null) {
                // Unregistering happens before the closing check, so the receiver is released even
                // while the screen is closing.
                unregisterReceiver(homeKeyReceiver);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("DeviceLockActivityShell",
                "unregisterReceiver mHomeKeyEventReceiver error", e);
        }
        if (closing) {
            return;
        }

        // onPause normally sets pausedOutOfFocus first when not closing, so this relaunch applies
        // only to stops with no recorded pause.
        if (!pausedOutOfFocus) {
            if (!homeKeyPressed) {
                restartActivity("onStop()");
            }
        }
    }

    /**
     * Listens for the close-system-dialogs broadcast while the activity is started, and tells a
     * home-key exit apart from other reasons.
     */
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
                                                  String extraReasonKey = "reason";
                                                  String homeKeyReason  = "homekey";
                                                  String recentAppsReason = "recentapps";

                                                  @Override
                                                  public void onReceive(Context context,
                                                                        Intent intent) {
                                                      final String action = intent.getAction();
                                                      if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                                                          String reason = intent
                                                              .getStringExtra(extraReasonKey);
                                                          if (TextUtils.equals(reason,
                                                              homeKeyReason)) {
                                                              // Only the "homekey" reason suppresses relaunching;
                                                              // "recentapps" is merely logged, so opening recents
                                                              // still brings the dialog back.
                                                              homeKeyPressed = true;
                                                              LoggerFactory.getTraceLogger()
                                                                  .debug(
                                                                      "DeviceLockActivityShell",
                                                                      "onReceive:SYSTEM_HOME_KEY");
                                                          } else if (TextUtils.equals(reason,
                                                              recentAppsReason)) {
                                                              LoggerFactory.getTraceLogger()
                                                                  .debug(
                                                                      "DeviceLockActivityShell",
                                                                      "onReceive long home:SYSTEM_HOME_KEY_LONG");
                                                          }
                                                      }
                                                  }
                                              };
}
