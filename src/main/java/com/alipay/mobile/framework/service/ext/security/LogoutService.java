package com.alipay.mobile.framework.service.ext.security;

import android.app.Activity;
import android.content.Intent;

import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

/**
 * Logging the user out, and the account switch dialog.
 */
public abstract class LogoutService extends ExternalService {

    /** Logs out on the device only: the session of token is dropped, the server is not told. */
    public abstract void localLogout(String token);

    /** Logs the current user out (server and device). */
    public abstract void logout();

    /** Logs userInfo out with opToken and then starts intent (may be null). */
    public abstract void syncLogout(String opToken, UserInfo userInfo, Intent intent);

    /** Shows the dialog to switch to another account or log out, over currentActivity. */
    public abstract void showChangeAccountDialog(Activity currentActivity);
}
