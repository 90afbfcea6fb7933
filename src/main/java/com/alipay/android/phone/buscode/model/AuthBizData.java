package com.alipay.android.phone.buscode.model;

import android.text.TextUtils;

/** What an inside caller asks BusCodeAuth for: the bus code authorisation and the login to run first. */
public class AuthBizData {
    public String authLoginInfo;
    public String authInfo;

    /** A login runs first when the caller sent its login info. */
    public boolean isNeedAuthLogin() {
        return !TextUtils.isEmpty(authLoginInfo);
    }
}
