/*
 * Handles switching accounts and logging out the current user. showChangeAccountDialog offers a
 * two-item list and starts a background consult RPC, whose reply is stored in mLogoutConsultResPB.
 * Picking "log out" either logs out at once or, once the per-user quiet period has passed, shows a
 * recommendation dialog chosen by the reply's consult code. Logging out runs on the URGENT
 * executor: users flagged isNoQueryPwdUser must first supply a login password, then logout()
 * records the logout status, runs LogoutBiz and opens the login screen. While a recommendation
 * dialog is open, a local broadcast receiver closes it when the start-login action arrives.
 */
package com.alipay.mobile.security.accountmanager.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.ali.user.mobile.h5.H5Wrapper;
import com.ali.user.mobile.info.AppInfo;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.accountauthbiz.R;
import com.alipay.mobile.antui.dialog.AUImageDialog;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.GestureMode;
import com.alipay.mobile.framework.service.ext.security.GestureService;
import com.alipay.mobile.framework.service.ext.security.LogoutService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.security.accountmanager.service.safelogout.LocalLogoutBiz;
import com.alipay.mobile.security.accountmanager.service.safelogout.LogoutBiz;
import com.alipay.mobile.security.authcenter.login.biz.AliUserSdkLoginBiz;
import com.alipay.mobile.security.rpc.LogoutManagerFacade;
import com.alipay.mobile.security.rpc.model.LogoutConsultReqPB;
import com.alipay.mobile.security.rpc.model.LogoutConsultResPB;
import com.alipay.mobile.security.securitycommon.LoggerUtils;
import com.alipay.mobile.security.securitycommon.ResourcesUtil;
import com.alipay.mobile.security.securitycommon.UserBehaviorIdEnum;
import com.alipay.mobile.security.util.SecuritySharedPreferences;
import com.alipay.mobile.security.util.TaobaoAuthUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogoutServiceImpl extends LogoutService
{
    /**
     * Page opened by the action button of the insurance recommendation dialog; opening it does not
     * log the user out.
     */
    private final String URL_ENABLE_ACCOUNT_INSURANCE = "https://render.alipay.com/p/h5/insecurity/www/index.html?source=QIANBAO_PRESENT_V2&chInfo=ch_loginout";
    final String TAG = "LogoutServiceImpl";
    /**
     * Recommendation dialog currently on screen, set in showImageDialog. It is package-private so
     * LogoutStartLoginReceiver can dismiss it.
     */
    Dialog mLogoutPerformDialog;
    /**
     * Registered only while a recommendation dialog is shown. showImageDialog registers it and the
     * dialog's dismiss listener unregisters it.
     */
    private BroadcastReceiver mStartLoginReceiver = new LogoutStartLoginReceiver(this);
    /**
     * Set in onCreate and looked up again in performLogout. logout() calls it without a null
     * check, so onCreate must have run first.
     */
    private TaskScheduleService mScheduleService;
    /**
     * Written by the RPC thread in requestUCTServer and read on the click path. Null means no
     * reply has arrived yet or the call failed. It is reset each time the change-account dialog
     * opens, so a reply from an earlier opening is never reused.
     */
    private LogoutConsultResPB mLogoutConsultResPB;
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms. Because the field is a long, multiplying it by an int
     * day count is done in long arithmetic.
     */
    private final long ONE_DAY = 1000 * 60 * 60 * 24;
    /**
     * The three consult codes below each pick the image, button text and tracking ids of the
     * recommendation dialog; any other code falls back to a plain logout.
     */
    private final String CODE_RECOMMEND_ACCOUNT_INSURANCE = "AccInsuranceRecUid";
    private final String CODE_RECOMMEND_ENABLE_UNLOCK = "LockedRecUid";
    private final String CODE_SAFETY = "Got";
    private final String SPM_BIZ_TYPE = "Membership";

    /**
     * Set in onCreate and used by goLogin without a null check.
     */
    AuthService authService = null;

    @Override
    protected void onCreate(Bundle bundle) {
        authService = (AuthService) getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());

        mScheduleService = (TaskScheduleService) getMicroApplicationContext().findServiceByInterface(
                TaskScheduleService.class.getName());
    }

    @Override
    protected void onDestroy(Bundle bundle) {

    }

    /**
     * Falls back to the current user when userInfo is null, and replaces a null or empty opToken
     * with "LogoutNoToken". Any Throwable from LogoutBiz is logged and swallowed, so callers such
     * as logout() still go on to open the login screen.
     */
    private void doLogout(String opToken, UserInfo userInfo, Intent intent, boolean syncLogout) {
        LogoutBiz logoutBiz = new LogoutBiz();

        if (userInfo == null) {
            userInfo = fetchUserInfo();
        }

        try {
            logoutBiz.logout(TextUtils.isEmpty(opToken) ? "LogoutNoToken" : opToken, syncLogout,
                    userInfo, intent);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    /**
     * Returns null when AuthService cannot be found; otherwise returns whatever getUserInfo gives,
     * which callers still null-check.
     */
    private UserInfo fetchUserInfo() {
        UserInfo userInfo = null;
        AuthService authService = (AuthService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(AuthService.class.getName());
        if (authService == null) {
            return userInfo;
        }
        userInfo = authService.getUserInfo();
        return userInfo;
    }

    /**
     * The bundle flags tell the login screen that it was opened by a logout. notifyUnlockLoginApp
     * is called before showActivityLogin.
     */
    private void goLogin() {
        LoggerFactory.getTraceLogger().debug(TAG, "唤起登录界面");
        Bundle bundle = new Bundle();
        bundle.putBoolean("loginout", true);
        bundle.putString("LoginSource", "logout");
        authService.notifyUnlockLoginApp(false, false);
        authService.showActivityLogin(bundle, null);
    }

    /**
     * The token argument is not used. LocalLogoutBiz is called with a null token and a null
     * intent, and no login screen is opened, unlike logout().
     */
    @Override
    public void localLogout(String token) {
        LogoutBiz logoutBiz = new LocalLogoutBiz();
        UserInfo userInfo = fetchUserInfo();
        try {
            logoutBiz.logout(null, false, userInfo, null);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    /**
     * Work is queued on the URGENT executor, so the caller returns at once. The logout status is
     * only marked when a user is known, but doLogout and goLogin run even when userInfo is null.
     */
    @Override
    public void logout() {
        LoggerFactory.getTraceLogger().debug(TAG, "安全退出开始");
        mScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
            @Override
            public void run() {
                UserInfo userInfo = fetchUserInfo();
                if (userInfo != null) {
                    TaobaoAuthUtil.setLogoutStatus(null, userInfo.getUserId(), "true");
                }
                doLogout(null, userInfo, null, false);
                goLogin();
            }
        });

    }

    /**
     * Runs on the caller's thread and passes syncLogout=true, unlike logout(), which queues the
     * work and passes false.
     */
    @Override
    public void syncLogout(String opToken, UserInfo userInfo, Intent intent) {
        doLogout(opToken, userInfo, intent, true);
    }

    @Override
    public void showChangeAccountDialog(Activity currentActivity) {
        if (currentActivity == null) {
            LoggerFactory.getTraceLogger().debug(TAG, "showChangeAccountDialog 传入的activity为null");
            return;
        }
        // Evaluated once when the dialog opens and captured by the click listener, so
        // showImageDialog saving a new timestamp later cannot change this choice.
        final boolean hasNextStepPerform = isDisturbTimeExpired();
        mLogoutConsultResPB = null;
        // The reply arrives asynchronously and may land before or after the user taps an item;
        // judgePerformLogoutForNewFlow handles both cases.
        requestUCTServer();

        final ArrayList<String> popList = new ArrayList<String>();
        popList.add(ResourcesUtil.getString(R.string.change_account_login));
        popList.add(ResourcesUtil.getString(R.string.logout_current_account));
        final AUListDialog dialog = new AUListDialog(currentActivity, popList);
        final Activity activity = currentActivity;

        dialog.setOnItemClickListener(new AUListDialog.OnItemClickListener() {

            @Override
            public void onItemClick(int whichButton) {
                dialog.dismiss();
                // The item's text is passed rather than its index, and performChangeAccountAction
                // matches it against the same resource strings used to build popList.
                performChangeAccountAction(popList.get(whichButton), hasNextStepPerform, activity);
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                LoggerFactory.getTraceLogger().info(TAG, "ChangeAccountDialog onCancel");
                // Cancelling only records a tracking click; no logout happens.
                SpmTracker.click(activity, "a324.b4124.c9731.d17494", SPM_BIZ_TYPE);
            }
        });
        dialog.show();

        LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.CLICKED, "logoutButton", "UC-LOGOUT-00", "");
        SpmTracker.expose(activity, "a324.b4124.c9731", SPM_BIZ_TYPE);
    }

    /**
     * @param item                     点击的item值
     */
    private void performChangeAccountAction(String item, boolean isDisturbTimeExpired, Activity currentActivity) {
        // Text that matches neither resource string is ignored.
        if (!TextUtils.isEmpty(item)) {
            if (item.equals(ResourcesUtil.getString(R.string.change_account_login))) {
                getMicroApplicationContext().startApp("", "20000027", null);
                LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.CLICKED, "changelogin", "UC-LOGOUT-01", "");
                SpmTracker.click(currentActivity, "a324.b4124.c9731.d17492", SPM_BIZ_TYPE);
            } else if (item.equals(ResourcesUtil.getString(R.string.logout_current_account))) {
                LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.CLICKED, "Safetyexit", "UC-LOGOUT-02", "");
                Map<String, String> params = new HashMap<String, String>();
                params.put("isDisturbTimeExpired", String.valueOf(isDisturbTimeExpired));
                // Only an expired quiet period leads to the consult-driven flow; otherwise the
                // user is logged out without a recommendation. The RPC outcome string is added to
                // the tracking params.
                if (isDisturbTimeExpired) {
                    String rpcResult = judgePerformLogoutForNewFlow(currentActivity);
                    params.put("rpcResult", rpcResult);
                } else {
                    performLogout();
                }
                SpmTracker.click(currentActivity, "a324.b4124.c9731.d17493", SPM_BIZ_TYPE, params);
            }
        }
    }

    /**
     * 新流程下，根据rpc返回的参数弹框
     *
     * @return 给query日志提供rpc返回值
     */
    private String judgePerformLogoutForNewFlow(final Activity currentActivity) {
        // Logs out directly when there is no reply, when both title and message are empty, or when
        // the code is unknown. In the last case the unknown code is still returned for tracking,
        // because control falls through to the final return.
        if (mLogoutConsultResPB == null) {
            LoggerFactory.getTraceLogger().info(TAG, "uct rpc not returned");
            performLogout();
            return "rpcNotReturned";
        } else {
            LoggerFactory.getTraceLogger().info(TAG, "uct rpc consultCode=" + mLogoutConsultResPB.consultCode);
            // A dialog is shown if either the title or the message is non-empty.
            if (TextUtils.isEmpty(mLogoutConsultResPB.resTitle) && TextUtils.isEmpty(mLogoutConsultResPB.resMessage)) {
                LoggerFactory.getTraceLogger().info(TAG, "uct res title or message is null");
                performLogout();
                return "resTitleNull";
            } else {
                LoggerFactory.getTraceLogger().info(TAG,
                        "show uct recommend dialog, consultCode=" + mLogoutConsultResPB.consultCode);
                if (CODE_RECOMMEND_ACCOUNT_INSURANCE.equals(mLogoutConsultResPB.consultCode)) {
                    showImageDialog(currentActivity, mLogoutConsultResPB.consultCode, R.drawable.dialog_img_insurance,
                            mLogoutConsultResPB.resTitle, mLogoutConsultResPB.resMessage,
                            currentActivity.getString(R.string.enable_now), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            H5Wrapper.startPage(URL_ENABLE_ACCOUNT_INSURANCE);
                        }
                    });
                } else if (CODE_RECOMMEND_ENABLE_UNLOCK.equals(mLogoutConsultResPB.consultCode)) {
                    showImageDialog(currentActivity, mLogoutConsultResPB.consultCode, R.drawable.dialog_img_unlock,
                            mLogoutConsultResPB.resTitle, mLogoutConsultResPB.resMessage,
                            currentActivity.getString(R.string.setting_now), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startGestureSetApp();
                        }
                    });
                } else if (CODE_SAFETY.equals(mLogoutConsultResPB.consultCode)) {
                    showImageDialog(currentActivity, mLogoutConsultResPB.consultCode, R.drawable.logout_logo_pic,
                            mLogoutConsultResPB.resTitle, mLogoutConsultResPB.resMessage,
                            currentActivity.getString(R.string.change_account_login), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getMicroApplicationContext().startApp("", "20000027", null);
                        }
                    });
                } else {
                    LoggerFactory.getTraceLogger().info(TAG,
                            "consultCode not validate, consultCode=" + mLogoutConsultResPB.consultCode);
                    performLogout();
                }
            }
            return mLogoutConsultResPB.consultCode;
        }
    }

    /**
     * 异步执行安全退出，免密用户需先补充登录密码
     */
    private void performLogout() {
        // If no TaskScheduleService is found, nothing happens and the user stays logged in.
        mScheduleService = (TaskScheduleService) getMicroApplicationContext().findServiceByInterface(
                TaskScheduleService.class.getName());
        if (mScheduleService != null) {
            mScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
                @Override
                public void run() {
                    UserInfo userInfo = fetchUserInfo();
                    if (userInfo != null) {
                        boolean result = true;
                        // With no current user nothing is done. For users flagged
                        // isNoQueryPwdUser, logout only proceeds when doSupplyLoginPwd returns
                        // true.
                        if (userInfo.isNoQueryPwdUser()) {
                            result = AliUserSdkLoginBiz.getInstance().doSupplyLoginPwd(
                                    LauncherApplicationAgent.getInstance().getApplicationContext(), userInfo.getLogonId(),
                                    "logout");
                        }
                        if (result) {
                            // Queues a second URGENT task that performs the actual logout and
                            // opens login.
                            logout();
                        }
                    }
                }
            });
        }
    }

    /**
     * 根据免打扰时间，返回是否可以弹框推荐
     */
    private boolean isDisturbTimeExpired() {
        // Treated as expired, so a recommendation is allowed, when no time is stored or the stored
        // time cannot be parsed.
        boolean isTimeExpired = true;
        // 上次弹窗时间
        String lastDialogTimeStr = SecuritySharedPreferences
                .getStringWithUserId("com.alipay.mobile.security.gesture", "logout_last_dialog_time",
                        false);
        LoggerFactory.getTraceLogger().info(TAG, "logout guide dialog lastDialogTime=" + lastDialogTimeStr);

        if (!TextUtils.isEmpty(lastDialogTimeStr)) {
            long lastDialogTime = 0;
            try {
                lastDialogTime = Long.valueOf(lastDialogTimeStr);
            } catch (NumberFormatException e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
                return isTimeExpired;
            }

            // Quiet period in days. It stays at 2 when ConfigService is missing or when
            // CFG_LOGOUT_FATIGUE_TIME is empty or not an integer.
            int configTimeInt = 2;
            ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            if (configService != null) {
                String configTimeStr = configService.getConfig("CFG_LOGOUT_FATIGUE_TIME");
                LoggerFactory.getTraceLogger().info(TAG, "config CFG_LOGOUT_FATIGUE_TIME value=" + configTimeStr);
                if (!TextUtils.isEmpty(configTimeStr)) {
                    try {
                        configTimeInt = Integer.valueOf(configTimeStr);
                    } catch (NumberFormatException e) {
                        LoggerFactory.getTraceLogger().error(TAG, e);
                    }
                }
            }

            // Example: last shown at 1,000,000 ms with a 2-day period gives 1,000,000 +
            // 172,800,000 = 173,800,000 ms. At exactly that time the period counts as expired,
            // because the test uses <=.
            if (lastDialogTime + ONE_DAY * configTimeInt <= System.currentTimeMillis()) {
                isTimeExpired = true;
            } else {
                isTimeExpired = false;
            }
            LoggerFactory.getTraceLogger().info(TAG, "logout guide dialog isTimeExpired=" + isTimeExpired);
        }

        return isTimeExpired;
    }

    /**
     * Button 0 runs rightButtonOnClickListener and button 1 logs out. Showing the dialog records
     * the current time, which starts a new quiet period for isDisturbTimeExpired.
     */
    private void showImageDialog(final Activity currentActivity,
                                 final String consultCode,
                                 int imageResource,
                                 String title, String message,
                                 String buttonText,
                                 final View.OnClickListener rightButtonOnClickListener) {

        final AUImageDialog dialog = new AUImageDialog(currentActivity);
        dialog.setTitleTextVisibility(View.GONE);
        dialog.setTitle(title);
        dialog.setSubTitle(message);
        dialog.setLogoBackgroundResource(imageResource);
        dialog.setImageSmallType();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCloseButtonVisibility(View.VISIBLE);

        List<String> itemList = new ArrayList<String>();
        itemList.add(buttonText);
        itemList.add(currentActivity.getString(R.string.logout_current_account));
        dialog.setButtonListInfo(itemList, new AUImageDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // The action listener is called with a null View, so the listeners passed in must
                // not use their argument.
                if (index == 0) {
                    if (CODE_RECOMMEND_ACCOUNT_INSURANCE.equals(consultCode)) {
                        SpmTracker.click(currentActivity, "a324.b5756.c12651.d23187", SPM_BIZ_TYPE);
                    } else if (CODE_RECOMMEND_ENABLE_UNLOCK.equals(consultCode)) {
                        SpmTracker.click(currentActivity, "a324.b5757.c12650.d23185", SPM_BIZ_TYPE);
                    } else if (CODE_SAFETY.equals(consultCode)) {
                        SpmTracker.click(currentActivity, "a324.b5758.c12649.d23183", SPM_BIZ_TYPE);
                    }
                    rightButtonOnClickListener.onClick(null);
                } else if (index == 1) {
                    if (CODE_RECOMMEND_ACCOUNT_INSURANCE.equals(consultCode)) {
                        SpmTracker.click(currentActivity, "a324.b5756.c12651.d23186", SPM_BIZ_TYPE);
                    } else if (CODE_RECOMMEND_ENABLE_UNLOCK.equals(consultCode)) {
                        SpmTracker.click(currentActivity, "a324.b5757.c12650.d23184", SPM_BIZ_TYPE);
                    } else if (CODE_SAFETY.equals(consultCode)) {
                        SpmTracker.click(currentActivity, "a324.b5758.c12649.d23182", SPM_BIZ_TYPE);
                    }
                    performLogout();
                }
                // Reached for either button; dismissing also fires the dismiss listener that
                // unregisters the receiver.
                dialog.dismiss();
            }
        });

        // Closing the dialog by the close button, an outside touch or Back only records tracking;
        // the user is not logged out.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (CODE_RECOMMEND_ACCOUNT_INSURANCE.equals(consultCode)) {
                    SpmTracker.click(currentActivity, "a324.b5756.c12651.d23523", SPM_BIZ_TYPE);
                } else if (CODE_RECOMMEND_ENABLE_UNLOCK.equals(consultCode)) {
                    SpmTracker.click(currentActivity, "a324.b5757.c12650.d23522", SPM_BIZ_TYPE);
                } else if (CODE_SAFETY.equals(consultCode)) {
                    SpmTracker.click(currentActivity, "a324.b5758.c12649.d23521", SPM_BIZ_TYPE);
                }
            }
        });
        // Kept so LogoutStartLoginReceiver can close it when the start-login broadcast arrives.
        mLogoutPerformDialog = dialog;

        // Registered before the dialog is shown. The dismiss listener unregisters it on every kind
        // of dismissal: a button, a cancel or the receiver itself.
        registerStartLoginReceiver();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                unregisterStartLoginReceiver();
            }
        });
        dialog.showWithoutAnim();

        // Saved per user under the same preference name and key that isDisturbTimeExpired reads.
        SecuritySharedPreferences
                .putStringWithUserId("com.alipay.mobile.security.gesture", "logout_last_dialog_time",
                        String.valueOf(System.currentTimeMillis()), false);

        if (CODE_RECOMMEND_ACCOUNT_INSURANCE.equals(consultCode)) {
            SpmTracker.expose(currentActivity, "a324.b5756.c12651", SPM_BIZ_TYPE);
        } else if (CODE_RECOMMEND_ENABLE_UNLOCK.equals(consultCode)) {
            SpmTracker.expose(currentActivity, "a324.b5757.c12650", SPM_BIZ_TYPE);
        } else if (CODE_SAFETY.equals(consultCode)) {
            SpmTracker.expose(currentActivity, "a324.b5758.c12649", SPM_BIZ_TYPE);
        }
    }

    /**
     * 启动手势设置界面
     */
    private void startGestureSetApp() {
        // Opens the gesture setup screen through a scheme URI; does nothing if SchemeService is
        // unavailable.
        SchemeService schemeService = (SchemeService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
        if (schemeService != null) {
            schemeService.process(
                    Uri.parse("alipays://platformapi/startApp?appId=20000184&from=logout&targetProtectedMode=normal"));
            LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.CLICKED, "openGesture", "UC-LOGOUT-01", "");
        }
    }

    /**
     * LocalBroadcastManager delivers only broadcasts sent inside this process.
     */
    private void registerStartLoginReceiver() {
        LoggerFactory.getTraceLogger().info(TAG, "registerStartLoginReceiver");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alipay.security.startlogin");
        LocalBroadcastManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext())
                .registerReceiver(mStartLoginReceiver, intentFilter);
    }

    private void unregisterStartLoginReceiver() {
        LoggerFactory.getTraceLogger().info(TAG, "unregisterStartLoginReceiver");
        LocalBroadcastManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext())
                .unregisterReceiver(mStartLoginReceiver);
    }

    /**
     * 请求uct服务器, 获取退出推荐的咨询结果
     */
    private void requestUCTServer() {
        // If either the scheduler or the RPC service is missing, no request is made and
        // mLogoutConsultResPB stays null, which is later treated as no reply.
        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext();
        final TaskScheduleService taskScheduleService = (TaskScheduleService) microApplicationContext
                .findServiceByInterface(TaskScheduleService.class.getName());
        if (taskScheduleService != null) {
            final RpcService rpcService = (RpcService) microApplicationContext
                    .findServiceByInterface(RpcService.class.getName());
            if (rpcService != null) {
                final String isOpenPrivacyProtection;
                GestureService gestureService = (GestureService) microApplicationContext
                        .findServiceByInterface(GestureService.class.getName());
                // Worked out on the caller's thread before the task is queued. It is "true" only
                // when a GestureService exists and its mode is not NONE.
                if (null != gestureService && gestureService.getGestureMode() != GestureMode.NONE) {
                    isOpenPrivacyProtection = "true";
                } else {
                    isOpenPrivacyProtection = "false";
                }
                taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.RPC).execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LogoutManagerFacade icr = rpcService.getRpcProxy(LogoutManagerFacade.class);
                            LogoutConsultReqPB reqPB = new LogoutConsultReqPB();
                            reqPB.apdidToken = AppInfo.getInstance().getApdidToken();
                            reqPB.isOpenPrivacyProtection = isOpenPrivacyProtection;
                            reqPB.platform = "Android";
                            reqPB.mobileModel = DeviceInfo.getInstance().getmMobileModel();
                            // The reply replaces the field only on success; a thrown error leaves
                            // it null.
                            mLogoutConsultResPB = icr.consult(reqPB);
                        } catch (Throwable e) {
                            LoggerFactory.getTraceLogger().error(TAG, e);
                        }
                    }
                });
            }
        }
    }
}
