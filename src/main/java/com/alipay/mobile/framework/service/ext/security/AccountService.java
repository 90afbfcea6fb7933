package com.alipay.mobile.framework.service.ext.security;

import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import java.util.List;

/**
 * The accounts that logged in on this device (the userInfo table) and the current login.
 */
public abstract class AccountService extends ExternalService {

    public abstract boolean getCurrentLoginState();

    /** "true" or "false". */
    public abstract void setCurrentLoginState(String state);

    public abstract String getCurrentLoginUserId();

    public abstract String getCurrentLoginLogonId();

    /** The current login's logon id changed (the account's login name was changed). */
    public abstract void setCurrentLoginLogonId(String logonId);

    /** The stored user of this user id and/or logon id; both null: the current user. */
    public abstract UserInfo getUserInfoBySql(String userId, String logonId);

    /** Stores the user (as the current one); false when it has no user id. */
    public abstract boolean addUserInfo(UserInfo userInfo);

    public abstract void updateUserGesture(UserInfo userInfo);

    public abstract List<UserInfo> queryAccountList();

    /** Takes the account of this user id off the device's list (the account management page deletes it). */
    public abstract void deleteUserInfo(String userId);

    /**
     * Checks a login password of a logon id with the server; the callback's loginPwdValidateCallBack
     * gets the result (null when the server could not be asked).
     */
    public abstract void loginPwdValidate(String logonId, String loginPwd, AccountCallBack callBack);
}
