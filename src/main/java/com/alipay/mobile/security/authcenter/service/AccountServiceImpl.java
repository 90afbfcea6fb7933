package com.alipay.mobile.security.authcenter.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.security.AccountCallBack;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.ResultBean;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobilesecurity.biz.gw.service.account.WirelessPasswordManagerFacade;
import com.alipay.mobilesecurity.common.service.model.MobileSecurityResult;
import com.alipay.mobilesecurity.common.service.model.req.ValidatePasswordRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts that logged in on this device and the current login, kept in the app's private
 * preferences: the users as a list (the latest login first), the current user's id and whether
 * that user is logged in. A login (which needs the app's server) adds its user here.
 */
public class AccountServiceImpl extends AccountService {

    private static final String TAG = "AccountServiceImpl";
    private static final String PREFS = "security_account_service";
    private static final String KEY_USERS = "users";
    private static final String KEY_CURRENT_USER_ID = "currentUserId";
    private static final String KEY_LOGIN_STATE = "currentLoginState";

    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    private synchronized SharedPreferences prefs() {
        if (prefs == null) {
            prefs = getMicroApplicationContext().getApplicationContext()
                    .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    private List<UserInfo> readUsers() {
        String json = prefs().getString(KEY_USERS, null);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<UserInfo>();
        }
        try {
            List<UserInfo> users = JSON.parseArray(json, UserInfo.class);
            return users == null ? new ArrayList<UserInfo>() : users;
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "stored accounts unreadable", e);
            return new ArrayList<UserInfo>();
        }
    }

    private void writeUsers(List<UserInfo> users) {
        prefs().edit().putString(KEY_USERS, JSON.toJSONString(users)).commit();
    }

    private static int indexOf(List<UserInfo> users, String userId) {
        for (int i = 0; i < users.size(); i++) {
            if (userId != null && userId.equals(users.get(i).getUserId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean getCurrentLoginState() {
        return "true".equals(prefs().getString(KEY_LOGIN_STATE, "false"));
    }

    @Override
    public void setCurrentLoginState(String state) {
        prefs().edit().putString(KEY_LOGIN_STATE, state).commit();
    }

    @Override
    public String getCurrentLoginUserId() {
        return prefs().getString(KEY_CURRENT_USER_ID, null);
    }

    @Override
    public String getCurrentLoginLogonId() {
        UserInfo user = getUserInfoBySql(null, null);
        return user == null ? null : user.getLogonId();
    }

    /** The current user is stored under the new logon id. */
    @Override
    public synchronized void setCurrentLoginLogonId(String logonId) {
        UserInfo user = getUserInfoBySql(null, null);
        if (user == null || TextUtils.equals(logonId, user.getLogonId())) {
            return;
        }
        user.setLogonId(logonId);
        addUserInfo(user);
    }

    @Override
    public synchronized UserInfo getUserInfoBySql(String userId, String logonId) {
        if (userId == null && logonId == null) {
            userId = getCurrentLoginUserId();
            if (userId == null) {
                return null;
            }
        }
        for (UserInfo user : readUsers()) {
            if ((userId == null || userId.equals(user.getUserId()))
                    && (logonId == null || logonId.equals(user.getLogonId()))) {
                return user;
            }
        }
        return null;
    }

    /** Stores the user of a login (replacing the stored one of the same id) as the current user. */
    @Override
    public synchronized boolean addUserInfo(UserInfo userInfo) {
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUserId())) {
            return false;
        }
        List<UserInfo> users = readUsers();
        int index = indexOf(users, userInfo.getUserId());
        if (index >= 0) {
            users.remove(index);
        }
        users.add(0, userInfo);
        writeUsers(users);
        prefs().edit().putString(KEY_CURRENT_USER_ID, userInfo.getUserId()).commit();
        return true;
    }

    /** Stores the gesture settings of the user with the given user's id. */
    @Override
    public synchronized void updateUserGesture(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        List<UserInfo> users = readUsers();
        int index = indexOf(users, userInfo.getUserId());
        if (index < 0) {
            return;
        }
        UserInfo stored = users.get(index);
        stored.setGesturePwd(userInfo.getGesturePwd());
        stored.setGestureSkipStr(userInfo.getGestureSkipStr());
        stored.setGestureAppearMode(userInfo.getGestureAppearMode());
        stored.setGestureErrorNum(userInfo.getGestureErrorNum());
        stored.setGestureOrbitHide(userInfo.getGestureOrbitHide());
        stored.setGestureSkip(userInfo.isGestureSkip());
        writeUsers(users);
    }

    @Override
    public synchronized List<UserInfo> queryAccountList() {
        return readUsers();
    }

    /** Removes the stored user of this id; the current user's removal also ends the current login. */
    @Override
    public synchronized void deleteUserInfo(String userId) {
        List<UserInfo> users = readUsers();
        int index = indexOf(users, userId);
        if (index < 0) {
            return;
        }
        users.remove(index);
        writeUsers(users);
        if (userId.equals(getCurrentLoginUserId())) {
            prefs().edit().remove(KEY_CURRENT_USER_ID).putString(KEY_LOGIN_STATE, "false").commit();
        }
    }

    /**
     * Asks the security gateway whether the login password is the logon id's; the callback gets
     * the server's success, code and message, or null when the call failed.
     */
    @Override
    public void loginPwdValidate(String logonId, String loginPwd, AccountCallBack callBack) {
        ResultBean resultBean = null;
        try {
            RpcService rpcService = getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
            WirelessPasswordManagerFacade facade = rpcService.getRpcProxy(WirelessPasswordManagerFacade.class);
            ValidatePasswordRequest request = new ValidatePasswordRequest();
            request.setLoginId(logonId);
            request.setPassword(loginPwd);
            request.setPasswordType("login");
            MobileSecurityResult result = facade.validateLoginPassword(request);
            if (result != null) {
                resultBean = new ResultBean();
                resultBean.setSuccess(result.isSuccess());
                resultBean.setResultCode(result.getResultCode());
                resultBean.setMessage(result.getMessage());
            }
        } catch (RpcException e) {
            LoggerFactory.getTraceLogger().error(TAG, "login password check failed", e);
        }
        if (callBack != null) {
            callBack.loginPwdValidateCallBack(resultBean);
        }
    }
}
