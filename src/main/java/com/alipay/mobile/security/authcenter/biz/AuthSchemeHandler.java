/*
 * Lets deep-link URIs run only under the account they name. handle reads the target login id and
 * uid from the query. It leaves the URI to normal processing when there is no target, or when the
 * logged-in user already matches. Otherwise it takes the URI over: with no session, requestLogin
 * shows the login screen on a background task; with a different user, requestTargetAuth posts a
 * switch dialog whose accept button runs doTargetAuth. Every path calls schemeService.process(uri)
 * only after isSameUser confirms that the account now signed in matches the target.
 */
package com.alipay.mobile.security.authcenter.biz;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.mobile.accountauthbiz.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.security.securitycommon.clientsecurity.SecurityUtil;
import com.alipay.mobile.security.util.AuthUtil;

public class AuthSchemeHandler implements SchemeService.SchemeHandler {
    private static final String TAG = "AuthSchemeHandler";
    private AuthService authService;
    private SchemeService schemeService;
    /**
     * Resources of the account-auth bundle, fetched lazily by getResources on first use and cached
     * after that.
     */
    private Resources myResources;

    public AuthSchemeHandler(SchemeService schemeService, AuthService authService) {
        this.schemeService = schemeService;
        this.authService = authService;
    }

    /**
     * Runs on a background task after the user accepts the switch dialog. It notifies the auth
     * service with both flags false, then shows the login screen prefilled with the target login
     * id and come_back set. The URI is processed only if login returns true and the new session
     * matches the target; in every other case it is dropped and only a log line remains.
     */
    private void doTargetAuth(Uri uri, String tarLoginId, String tarUid) {
        LoggerFactory.getTraceLogger().debug(TAG, "start pwdlogin to change to target loginId");
        authService.notifyUnlockLoginApp(false, false);


        Bundle paramBundld = new Bundle();
        paramBundld.putString("LoginSource", TAG);
        paramBundld.putBoolean("come_back", true);
        paramBundld.putString("loginId", tarLoginId);
        boolean pwdLogin = authService.showActivityLogin(paramBundld, null); //带目标的loginId显示登录框
        LoggerFactory.getTraceLogger().debug(TAG, String.format("showActivityLogin result:%s", pwdLogin));
        if (pwdLogin) { //如果登录成功
            if (isSameUser(tarLoginId, tarUid)) { //同一用户
                LoggerFactory.getTraceLogger().debug(TAG, "引导切换账户登录态成功，且为同一用户，处理scheme");
                schemeService.process(uri);
            } else {
                LoggerFactory.getTraceLogger().debug(TAG, "引导切换账户登录态成功，但是为不同用户，放弃");
            }
        } else {
            LoggerFactory.getTraceLogger().debug(TAG, "showActivityLogin failed, do nothing");
        }
    }

    /**
     * Gives the empty string when no account service is registered; otherwise it returns whatever
     * the account service reports.
     */
    private String getCurrentLoginId() {
        String currentLoginId = "";
        AccountService accountService = (AccountService) authService.getMicroApplicationContext().findServiceByInterface(
                AccountService.class.getName());
        if (accountService != null) {
            currentLoginId = accountService.getCurrentLoginLogonId();
        }

        return currentLoginId;
    }

    /**
     * Yields the empty string only for a null URI; for an absent key, Uri.getQueryParameter
     * returns null, which callers absorb through TextUtils.isEmpty and TextUtils.equals.
     */
    private String getQueryParameter(Uri uri, String key) {
        String value = "";
        if (uri != null) {
            value = uri.getQueryParameter(key);
        }

        return value;
    }

    private Resources getResources() {
        if (myResources == null) {
            myResources = LauncherApplicationAgent.getInstance().getBundleContext()
                    .getResourcesByBundle("android-phone-wallet-accountauthbiz");
        }
        return myResources;
    }

    /**
     * The target counts as the same user if it equals either the logon id or the other login id,
     * so an alternate identifier also matches. The uid never changes the result: a matching login
     * id with a different, non-empty uid still returns true and only records a behaviour event.
     * Returns false when no user info is available.
     */
    private boolean isSameUser(String tarLoginId, String tarUid) {//判断是不是同一用户
        boolean sameUser = false;
        UserInfo userInfo = authService.getUserInfo();
        if (userInfo != null) {
            LoggerFactory.getTraceLogger().debug("AuthSchemeHandler", String.format("current userinfo - loginId:%s, otherLoginId:%s，uid:%s", userInfo.getLogonId(), userInfo.getOtherLoginId(), userInfo.getUserId()));
            sameUser = TextUtils.equals(tarLoginId, userInfo.getLogonId()) || TextUtils.equals(tarLoginId, userInfo.getOtherLoginId());
            /**
             * 同一账户但uid不一致时记录日志
             */
            if (sameUser && !TextUtils.isEmpty(tarUid) && !TextUtils.equals(tarUid, userInfo.getUserId())) {
                writeTraceLog(tarLoginId, userInfo.getUserId(), tarUid);
            }
        }
        return sameUser;
    }

    /**
     * Always returns true, so handle reports the URI as taken while the outcome is decided later
     * on the URGENT task. After a successful login, a matching user gets the URI processed and any
     * other user gets the switch dialog. A failed login with the force-abort flag set clears the
     * flag and re-queues this method, so another attempt follows only if a later failure sets the
     * flag again.
     */
    private boolean requestLogin(final Uri uri, final String tarLoginId, final String tarUid) {
        LoggerFactory.getTraceLogger().debug(TAG, "没有登录态，先去登录");
        SecurityUtil.executeTask(TaskScheduleService.ScheduleType.URGENT, new Runnable() {

            @Override
            public void run() {

                Bundle paramBundld = new Bundle();
                paramBundld.putString("LoginSource", TAG);
                boolean login = authService.showActivityLogin(paramBundld, null);
                if (login) { //如果登录成功
                    if (isSameUser(tarLoginId, tarUid)) { //同一用户
                        LoggerFactory.getTraceLogger().debug(TAG, "获取登录态成功，且为同一用户，处理scheme");
                        schemeService.process(uri);
                    } else {
                        LoggerFactory.getTraceLogger().debug(TAG, "获取登录态成功，但是为不同用户，弹框引导切换");
                        requestTargetAuth(uri, tarLoginId, tarUid);

                    }
                } else {
                    LoggerFactory.getTraceLogger().debug(TAG, "获取登录态失败");
                    if (AuthUtil.getForceAbortLoginStatus()) {//收到强制切账号意图，
                        LoggerFactory.getTraceLogger().debug(TAG, "单点登录调起登录导致此次账密失败，重新等待登录成功");
                        AuthUtil.setForceAbortLoginStatus(false);
                        requestLogin(uri, tarLoginId, tarUid);
                    }
                }
            }
        });

        return true;
    }

    private void requestTargetAuth(final Uri uri, final String tarLoginId, final String tarUid) {//切换用户
        LoggerFactory.getTraceLogger().debug(TAG, "已有登录态，比较当前账户是否一致");
        // The switch message template holds $targetLoginId and $currentLoginId; both ids are
        // masked with SecurityUtil.hide before substitution.
        String tmpString = getResources().getString(R.string.switch_msg);
        tmpString = tmpString.replace("$targetLoginId", SecurityUtil.hide(tarLoginId, "hideaccount"));
        tmpString = tmpString.replace("$currentLoginId", SecurityUtil.hide(getCurrentLoginId(), "hideaccount"));
        final String content = tmpString;
        // Shows the dialog on the main looper 300 ms later, because this method is also reached
        // from the background login task. Accepting moves doTargetAuth to an URGENT background
        // task, since showActivityLogin returns its result synchronously. The decline button has
        // no listener, so declining discards the URI.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                //弹框提示切换
                authService.getMicroApplicationContext()
                        .Alert("", content, getResources().getString(R.string.switch_now), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                    /*用户选择切换，则跳转登录界面*/
                                SecurityUtil.executeTask(TaskScheduleService.ScheduleType.URGENT, new Runnable() {
                                    @Override
                                    public void run() {
                                        doTargetAuth(uri, tarLoginId, tarUid);
                                    }
                                });


                            }
                        }, getResources().getString(R.string.switch_no), null);
            }
        }, 300);

    }

    /**
     * Records a uid mismatch for a login id that otherwise matched; isSameUser is its only caller.
     */
    private void writeTraceLog(String loginId, String currentUid, String targetUid) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("AliLogin");
        behavor.setLoggerLevel(1);
        behavor.setUserCaseID("UC-SH-20171113");
        behavor.setSeedID("UidMismatch");
        behavor.addExtParam("currentLoginId", loginId);
        behavor.addExtParam("currentUid", currentUid);
        behavor.addExtParam("targetUid", targetUid);
        LoggerFactory.getBehavorLogger().event("event", behavor);
    }

    @Override
    public boolean canHandle(String schemeStr) {
        return "alipays".equals(schemeStr);
    }

    @Override
    public int getPriority() {
        return 0;
    }


    /**
     * The return value tells the scheme service whether this handler took over. It is false when
     * there is no target id or the user already matches, so normal processing continues. It is
     * true when a dialog or login flow will call process later; for example, a present
     * aluTargetLoginId with no session goes to requestLogin and returns true.
     */
    @Override
    public boolean handle(Uri uri) {
        boolean result = false;
        String tarLoginId = getQueryParameter(uri, "aluTargetLoginId");
        String tarUid = getQueryParameter(uri, "aluTargetUid");
        if (!TextUtils.isEmpty(tarLoginId)) {
            LoggerFactory.getTraceLogger().debug(TAG, String.format("handle scheme, uri:%s, tarLoginId:%s, tarUid:%s", uri, tarLoginId, tarUid));
            if (authService.isLogin()) { //有登录态
                if (isSameUser(tarLoginId, tarUid)) { //同一用户
                    LoggerFactory.getTraceLogger().debug(TAG, "同一用户，继续处理scheme");
                } else { //不同用户，提示用户是否切换
                    LoggerFactory.getTraceLogger().debug(TAG, "不同用户，弹框引导切换");
                    requestTargetAuth(uri, tarLoginId, tarUid);
                    result = true;
                }
            } else {
                result = requestLogin(uri, tarLoginId, tarUid);
            }
        }

        return result;
    }

}
