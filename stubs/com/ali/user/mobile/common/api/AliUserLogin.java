// Stand-in for the sign-in SDK's entry class (AliUserLogin), as the forgot-password app
// (ForgotLoginPwdApp) calls it. The SDK's finding of a lost login password (its pages and
// gateway) is not here, and nothing in the tree's login module does it: the call says so in a
// toast and reports an error to the caller.
package com.ali.user.mobile.common.api;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.ali.user.mobile.forgotpwd.app.OnForgotPwdCaller;
import com.ali.user.mobile.log.AliUserLog;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public class AliUserLogin {

    /** What the toast says: the flow can't be had here. */
    public static final String FORGOT_PWD_UNAVAILABLE = "Finding a lost password is not available";

    public AliUserLogin(Context context) {
    }

    /** Reports to the caller that no lost password can be found here (onForgotPwdError). */
    public void forgotLoginPassword(Context context, Bundle params, OnForgotPwdCaller caller) {
        AliUserLog.w("AliUserLogin", "forgotLoginPassword: no forgot-password flow here");
        LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .Toast(FORGOT_PWD_UNAVAILABLE, Toast.LENGTH_SHORT);
        if (caller != null) {
            caller.onForgotPwdError(params == null ? new Bundle() : new Bundle(params));
        }
    }
}
