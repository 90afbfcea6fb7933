/*
 * Micro-app that starts the forgot-login-password flow and, once that flow reports success or
 * error, closes based on where it was opened from. onCreate stores the launch bundle and the
 * application context. onStart hands both, with this object as the callback, to
 * AliUserLogin.forgotLoginPassword. onRestart swaps in the new bundle and starts the flow again.
 * The success and error callbacks share one exit path that reads "fromWhich" from the current
 * bundle.
 */
package com.alipay.android.widget.security.app;

import android.content.Context;
import android.os.Bundle;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.forgotpwd.app.OnForgotPwdCaller;
import com.ali.user.mobile.log.AliUserLog;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ActivityApplication;

/**
 * 找回登陆密码Application
 *
 */
public class ForgotLoginPwdApp extends ActivityApplication implements OnForgotPwdCaller {
    /**
     * Set in onCreate, so onStart relies on onCreate having run first.
     */
    Context context;
    /**
     * Application的启动参数
     */
    private Bundle params;

    @Override
    protected void onCreate(Bundle paramBundle) {
        // Holds the same bundle that getParams returns, so a later setParams or onRestart changes
        // what the flow reads.
        params = paramBundle;
        context = LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    @Override
    protected void onStart() {
        AliUserLog.d("ForgotLoginPwdApp", "onStart 找回密码");
        // A new AliUserLogin is built on every start or restart. This app is passed as the caller
        // that gets the forgot-password callbacks.
        AliUserLogin aliUserLogin = new AliUserLogin(context);
        aliUserLogin.forgotLoginPassword(context, params, this);

    }

    /**
     * 记录来源
     */
    private String fromWhich;
    /**
     * With "msp" the whole micro-application context exits. With "alipay" only app "20000015" is
     * finished. Any other value, a missing key or a null bundle closes nothing here. The value
     * read is also kept in fromWhich.
     */
    private void handleFinishByFrom(){
        if (params != null) {
            fromWhich = params.getString("fromWhich");
            AliUserLog.d("ForgotLoginPwdApp","来源FROM_WHICH:"+fromWhich);
            if (StringUtils.equals("msp",fromWhich)) {
                AliUserLog.d("ForgotLoginPwdApp","外部快捷调用");
                LauncherApplicationAgent.getInstance().getMicroApplicationContext().exit();
            } else if (StringUtils.equals("alipay",fromWhich)) {
                AliUserLog.d("ForgotLoginPwdApp","内部快捷调用");
                LauncherApplicationAgent.getInstance().getMicroApplicationContext().finishApp("20000015","20000015", null);
            }
        }

    }

    @Override
    protected void onRestart(Bundle paramBundle) {
        // The bundle is replaced before onStart, so the restarted flow and any later exit decision
        // both use the new launch parameters.
        params = paramBundle;
        onStart();
    }

    @Override
    protected void onStop() {

    }

    @Override
    protected void onDestroy(Bundle paramBundle) {

    }

    @Override
    public void onPreForgotPwd(Bundle bundle) {
        // Only logs. Nothing is closed or changed before the flow begins.
        AliUserLog.d("ForgotLoginPwdApp","onPreForgotPwd 找回密码");

    }

    @Override
    public void onForgotPwdError(Bundle bundle) {
        // Error and success end the same way, so what closes depends only on fromWhich and not on
        // the result.
        AliUserLog.d("ForgotLoginPwdApp","onForgotPwdError 找回密码");
        handleFinishByFrom();
    }

    @Override
    public void onForgotPwdSuccess(Bundle bundle) {
        AliUserLog.d("ForgotLoginPwdApp","onForgotPwdSuccess 找回密码");
        handleFinishByFrom();
    }

    /**
     * Returns the stored bundle as it is, which is null before onCreate or after setParams(null).
     */
    @Override
    public Bundle getParams() {
        return params;
    }

    public void setParams(Bundle params) {
        this.params = params;
    }

    @Override
    public String getEntryClassName() {
        return null;
    }

}
