/*
 * Handles the result bundle passed to this app on create or restart and runs the follow-up step
 * that its "context" string names. processBundle first checks the bundle: it must pass
 * TransferDataInfoUtil.isTrustedBundle, or carry non-empty targetAppId, result and source. It then
 * acts only if the bundle is trusted, or if source is "webApp" and startFromExternal is false. The
 * actions close apps, update the stored mobile or logon id through TransferDataInfoUtil, send a
 * local broadcast or start background tasks. All state lives in the bundle field, which each
 * lifecycle entry replaces before calling processBundle.
 */
package com.alipay.mobile.security.accountmanager.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.ali.user.mobile.utils.StringUtil;
import com.alipay.mobile.common.helper.UserInfoHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.LogUtils;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.security.accountmanager.util.TransferDataInfoUtil;
import com.alipay.mobile.security.accountmanager.util.AutoLoginTask;
import com.alipay.mobile.security.accountmanager.util.ResetLoginPwdTask;
import com.googlecode.androidannotations.api.BackgroundExecutor;

public class TransferDataInfoApp extends ActivityApplication {
    /**
     * Most recent bundle from onCreate or onRestart; processBundle reads only this field, so it
     * must be assigned before that call.
     */
    private Bundle bundle;

    protected void onStart() {
    }

    protected void onDestroy(Bundle bundle) {
    }

    protected void onCreate(Bundle bundle) {
        this.bundle = bundle;
        processBundle();
    }

    /**
     * Example: targetAppId "x", result "suc" and an empty source fail the first gate, so nothing
     * runs. Source "webApp" with startFromExternal true passes the first gate but fails the
     * second, so nothing runs either.
     */
    private void processBundle() {
        boolean isOk = false;
        TransferDataInfoUtil transferDataInfoUtil = new TransferDataInfoUtil();
        if (this.bundle == null) {
            LoggerFactory.getTraceLogger().debug("TransferDataInfoUtil", "bundle==null");
        } else if (TransferDataInfoUtil.isTrustedBundle(this.bundle)) {
            isOk = true;
        } else if (TextUtils.isEmpty(this.bundle.getString("targetAppId"))) {
            LoggerFactory.getTraceLogger().debug("TransferDataInfoUtil", "bundle.getString(TARGETAPPID)==null");
        } else if (TextUtils.isEmpty(this.bundle.getString("result"))) {
            LoggerFactory.getTraceLogger().debug("TransferDataInfoUtil", "bundle.getString(RESULT)==null");
        } else if (!TextUtils.isEmpty(this.bundle.getString("source"))) {
            isOk = true;
        } else {
            LoggerFactory.getTraceLogger().debug("TransferDataInfoUtil", "bundle.getString(SOURCE)==null");
        }
        if (isOk) {
            // Bundle.getBoolean returns false for a missing key, so a webApp bundle without
            // startFromExternal is accepted.
            if (TransferDataInfoUtil.isTrustedBundle(this.bundle) || (TextUtils.equals(this.bundle.getString("source"), "webApp") && !this.bundle.getBoolean("startFromExternal"))) {
                LoggerFactory.getTraceLogger().info("TransferDataInfoUtil", "process context:" + this.bundle.getString("context"));
                if (TextUtils.equals(this.bundle.getString("context"), "restSixSimplePwd")) {
                    // With safePayType "msp" the whole micro application context exits; any other
                    // value, including null, closes only 20000069.
                    if (StringUtils.equals("msp", this.bundle.getString("safePayType"))) {
                        AlipayApplication.getInstance().getMicroApplicationContext().exit();
                    } else {
                        AlipayApplication.getInstance().getMicroApplicationContext().finishApp("20000069", "20000069", null);
                    }
                } else if (TextUtils.equals(this.bundle.getString("context"), "changeBindPhoneNum") || TextUtils.equals(this.bundle.getString("context"), "securitycenter")) {
                    boolean autologinFlag;
                    LoggerFactory.getTraceLogger().info("TransferDataInfoUtil", "bundle return context changeBindPhoneNum targetid:" + this.bundle.getString("targetAppId"));
                    LoggerFactory.getTraceLogger().info("TransferDataInfoUtil", "bundle return context changeBindPhoneNum autologin:" + this.bundle.getString("changeMobileAutologin"));
                    // Auto-login needs target 20000008 and the exact lowercase string "true". The
                    // comparison is case-sensitive, so "TRUE" falls through to the branch at 75.
                    if ("20000008".equals(this.bundle.getString("targetAppId")) && "true".equals(this.bundle.getString("changeMobileAutologin"))) {
                        autologinFlag = true;
                    } else {
                        autologinFlag = false;
                    }
                    if (autologinFlag) {
                        LoggerFactory.getTraceLogger().info("TransferDataInfoUtil", "autologin");
                        LogUtils.event(null, 1, "UC-AS-171211-01", "changeBindPhoneAutoLogin", null, null, null, null);
                        // The task runs on the background executor; the finishApp call after this
                        // branch runs at once without waiting for it.
                        BackgroundExecutor.execute(new AutoLoginTask(transferDataInfoUtil, this.bundle));
                    } else if ("20000008".equals(this.bundle.getString("targetAppId"))) {
                        transferDataInfoUtil.updateCurrentAccountMobile(this.bundle);
                        TransferDataInfoUtil.finishChangeBindPhone(this.bundle);
                    } else {
                        // For any target other than 20000008, the mobile is updated and 20000802
                        // is closed. 20000111 is also closed when the autologin string is "true".
                        // AppLoadException is caught so finishChangeBindPhone still runs.
                        transferDataInfoUtil.updateMobile(this.bundle);
                        try {
                            AlipayApplication.getInstance().getMicroApplicationContext().finishApp("", "20000802", null);
                            if ("true".equals(this.bundle.getString("changeMobileAutologin"))) {
                                AlipayApplication.getInstance().getMicroApplicationContext().finishApp("", "20000111", null);
                            }
                        } catch (AppLoadException e) {
                            LoggerFactory.getTraceLogger().error("StackTrace", e);
                        }
                        TransferDataInfoUtil.finishChangeBindPhone(this.bundle);
                    }
                    // Reached from all three sub-branches above, so 20000069 is closed after every
                    // bind-phone or security-center result.
                    AlipayApplication.getInstance().getMicroApplicationContext().finishApp("20000069", "20000069", null);
                } else if (TextUtils.equals(this.bundle.getString("context"), "forgetLoginPwd")) {
                    // safePayType "msp" exits entirely and "alipay" closes two apps. Any other
                    // value, including null, goes to handleForgetLoginPwd with the bundle's
                    // loginId.
                    if (TextUtils.equals(this.bundle.getString("safePayType"), "msp")) {
                        AlipayApplication.getInstance().getMicroApplicationContext().exit();
                    } else if (TextUtils.equals(this.bundle.getString("safePayType"), "alipay")) {
                        AlipayApplication.getInstance().getMicroApplicationContext().finishApp("20000069", "20000069", null);
                        AlipayApplication.getInstance().getMicroApplicationContext().finishApp("20000069", "20000015", null);
                    } else {
                        transferDataInfoUtil.handleForgetLoginPwd(this.bundle, this.bundle.getString("loginId"));
                    }
                } else if (TextUtils.equals(this.bundle.getString("context"), "bindPhone")) {
                    LoggerFactory.getTraceLogger().info("TransferDataInfoUtil", "中转绑定手机结果:" + this.bundle.getString("result"));
                    transferDataInfoUtil.updateMobile(this.bundle);
                    // The whole bundle is copied into the intent. LocalBroadcastManager delivers
                    // it only to receivers registered in this process.
                    Intent intent = new Intent("bindPhoneBroadcast");
                    intent.putExtras(this.bundle);
                    LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext()).sendBroadcast(intent);
                } else if (TextUtils.equals(this.bundle.getString("context"), "changeLoginId")) {
                    LoggerFactory.getTraceLogger().info("TransferDataInfoUtil", "changeloginid:" + this.bundle.getString("targetAppId"));
                    if (TextUtils.equals(this.bundle.getString("targetAppId"), "20000008")) {
                        UserInfo userInfo = UserInfoHelper.getInstance().getUserInfo(AlipayApplication.getInstance().getMicroApplicationContext());
                        // Returning here skips both finishApp calls below, so 20000069 and
                        // 20000007 stay open when no logged-in user or logon id exists.
                        if (userInfo == null || TextUtils.isEmpty(userInfo.getLogonId())) {
                            return;
                        }
                        try {
                            LoggerFactory.getTraceLogger().info("TransferDataInfoUtil", "change accountinfo ret:" + this.bundle.getString("result"));
                            // Accounts change only when result is exactly "suc"; other results
                            // fall through to closing 20000069.
                            if (TextUtils.equals(bundle.getString("result"), "suc")) {
                                String newAccount = this.bundle.getString("loginId");
                                // If the current logon id is a mobile number, the new id replaces
                                // it. It is saved and set as current, then synced. Otherwise the
                                // new id is stored as the other login id and the logon id is kept.
                                if (StringUtil.isMobile(transferDataInfoUtil.accountService.getCurrentLoginLogonId())) {
                                    LoggerFactory.getTraceLogger().info("TransferDataInfoUtil", "change logonid");
                                    userInfo.setLogonId(newAccount);
                                    transferDataInfoUtil.accountService.addUserInfo(userInfo);
                                    transferDataInfoUtil.accountService.setCurrentLoginLogonId(newAccount);
                                    transferDataInfoUtil.syncLogonId(newAccount);
                                } else {
                                    LoggerFactory.getTraceLogger().info("TransferDataInfoUtil", "change other");
                                    userInfo.setOtherLoginId(newAccount);
                                    transferDataInfoUtil.accountService.addUserInfo(userInfo);
                                }
                                // The mobile record is refreshed only when the new account itself
                                // looks like a mobile number.
                                if (StringUtil.isMobile(newAccount)) {
                                    transferDataInfoUtil.updateMobile(this.bundle);
                                }
                            }
                        } catch (Exception e2) {
                            LoggerFactory.getTraceLogger().error("StackTrace", e2);
                        }
                    } else {
                        transferDataInfoUtil.updateMobile(this.bundle);
                    }
                    AlipayApplication.getInstance().getMicroApplicationContext().finishApp("20000069", "20000069", null);
                } else if (TextUtils.equals(this.bundle.getString("context"), "resetLoginPwd")) {
                    LoggerFactory.getTraceLogger().info("TransferDataInfoUtil", "resetLoginPwd");
                    // The reset runs in the background while 20000069 is closed right away.
                    BackgroundExecutor.execute(new ResetLoginPwdTask(transferDataInfoUtil, this.bundle));
                    AlipayApplication.getInstance().getMicroApplicationContext().finishApp("20000069", "20000069", null);
                }
                // Runs after every recognized or unrecognized context, except the early return in
                // changeLoginId.
                AlipayApplication.getInstance().getMicroApplicationContext().finishApp("20000007", "20000007", null);
            }
        }
    }

    /**
     * A restart repeats the whole flow with the new bundle, so each delivered result is handled
     * once per call.
     */
    protected void onRestart(Bundle bundle) {
        this.bundle = bundle;
        processBundle();
    }

    protected void onStop() {
    }

    /**
     * Returns null, so no entry class name is reported.
     */
    public String getEntryClassName() {
        return null;
    }
}
