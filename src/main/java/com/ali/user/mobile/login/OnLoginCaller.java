package com.ali.user.mobile.login;

import com.ali.user.mobile.rpc.vo.mobilegw.login.UnifyLoginRes;

/**
 * The host's part in a login: whether the account is kept in the login history, and what
 * happens when the login is cancelled, fails, is filtered or finishes; each ends by telling the
 * finish caller.
 */
public interface OnLoginCaller {

    boolean isSaveHistory();

    void cancelLogin(AbsNotifyFinishCaller finish);

    void failLogin(UnifyLoginRes response, AbsNotifyFinishCaller finish);

    void filterLogin(UnifyLoginRes response, AbsNotifyFinishCaller finish);

    void postFinishLogin(UnifyLoginRes response, AbsNotifyFinishCaller finish);
}
