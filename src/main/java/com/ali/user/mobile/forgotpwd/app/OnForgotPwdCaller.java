package com.ali.user.mobile.forgotpwd.app;

import android.os.Bundle;

public interface OnForgotPwdCaller {

    /**
     * Each step passes its data in a Bundle.
     */
    void onPreForgotPwd(Bundle data);

    void onForgotPwdSuccess(Bundle data);

    void onForgotPwdError(Bundle data);

    /** The params the forgot-password flow was started with. */
    Bundle getParams();

}
