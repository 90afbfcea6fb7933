/*
 * Hooks around a unified login response: handling it, before and after finishing, and on failure.
 */
package com.ali.user.mobile.context;

import com.ali.user.mobile.rpc.vo.mobilegw.login.UnifyLoginRes;

public interface LoginHandler {

    public boolean onLoginResponse(UnifyLoginRes unifyLoginRes);

    public void onLoginPreFinish(UnifyLoginRes unifyLoginRes);

    public void onLoginPostFinish(UnifyLoginRes unifyLoginRes);

    public void onLoginFail(UnifyLoginRes unifyLoginRes);
}
