/*
 * Answers the sync layer's questions about the host app: login state, sandbox flag, account ids,
 * and the current user and session; it can also start a login. Each query looks up its service by
 * interface name in the micro-application context on every call. A missing service or user becomes
 * false, null or an empty string rather than an error. queryUserId and queryUserSessionInfo share
 * getCurrentUserInfo, so both report nothing unless the user is logged in.
 */
package com.alipay.mobile.rome.syncadapter;

import com.alipay.mobile.base.config.ChannelConfig;
import com.alipay.mobile.common.transportext.biz.util.LoginHelper;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.rome.syncadapter.api.MixAdapterService;
import com.alipay.mobile.rome.syncadapter.api.UserSessionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取宿主信息等实现类
 */
public class MixAdapterServiceImpl extends MixAdapterService {
    private static final String TAG = MixAdapterServiceImpl.class.getName();

    /**
     * 是否是登录态
     */
    @Override
    public boolean isLoginState() {
        AuthService authService = (AuthService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(AuthService.class.getName());
        // A missing AuthService counts as logged out, not as an error.
        if (authService == null || !authService.isLogin()) {
            return false;
        }
        return true;
    }

    /**
     * 是否是沙箱环境
     */
    @Override
    public boolean isSandboxEnv() {
        boolean isSandboxFlag = false;
        try {
            ChannelConfig channelConfig = (ChannelConfig) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ChannelConfig.class.getName());
            String isSandboxStr = channelConfig.getConfig("isSandbox");
            // Only a case-insensitive "true" turns sandbox on. Null or any other text leaves it
            // false, and so does a missing config service, since its NullPointerException is
            // caught below.
            if (isSandboxStr != null && "true".equalsIgnoreCase(isSandboxStr)) {
                isSandboxFlag = true;
            } else {
                isSandboxFlag = false;
            }
            SyncLogger.error(TAG, "isSandboxEnv..isSandboxFlag = " + isSandboxFlag + ", isSandboxStr=" + isSandboxStr);
        } catch (Exception e) {
            SyncLogger.error(TAG, "isSandboxEnv = " + e);
        }
        return isSandboxFlag;
    }

    /**
     * 获取账户列表中所有用户ID
     */
    @Override
    public List<String> queryAccountList() {
        List<String> ids = null;
        AccountService accountService = (AccountService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(AccountService.class.getName());
        if (accountService == null) {
            SyncLogger.warn(TAG, "queryAccountList accountService is null");
            // Null means there is no service or no accounts; a non-null result holds one id per
            // UserInfo, in the order the service returned them.
            return null;
        }
        List<UserInfo> userInfoList = accountService.queryAccountList();
        if (userInfoList == null || userInfoList.isEmpty()) {
            SyncLogger.warn(TAG, "queryAccountList userInfoList is null");
            return null;
        }
        ids = new ArrayList<String>();
        for (UserInfo userInfo : userInfoList) {
            ids.add(userInfo.getUserId());
        }
        return ids;
    }

    /**
     * 获取当前用户ID
     */
    @Override
    public String queryUserId() {
        // Defaults to "" rather than null, so callers get an empty id when logged out, when there
        // is no user info, or when the lookup throws.
        String userId = "";
        try {
            UserInfo userInfo = getCurrentUserInfo();
            if (userInfo != null) {
                userId = userInfo.getUserId();
            }
        } catch (Exception e) {
            SyncLogger.error(TAG, "queryUserId: [ Exception="+e+" ]" );
        }
        SyncLogger.debug(TAG, "queryUserId: [ userId="+userId+" ]");
        return userId;
    }

    /**
     * 获取当前用户信息
     */
    @Override
    public UserSessionInfo queryUserSessionInfo() {
        UserSessionInfo sessionInfo = null;
        try {
            UserInfo userInfo = getCurrentUserInfo();
            if (userInfo != null) {
                // Returns null in the same cases where queryUserId returns ""; otherwise the id
                // and the session both come from the same UserInfo object.
                sessionInfo = new UserSessionInfo();
                sessionInfo.userId = userInfo.getUserId();
                sessionInfo.sessionId = userInfo.getSessionId();
            }
        } catch (Exception e) {
            SyncLogger.error(TAG, "queryUserSessionInfo: [ Exception="+e+" ]" );
        }
        return sessionInfo;
    }

    /**
     * 触发登录
     */
    @Override
    public void triggerLogin() {
        LoginHelper.tryDoLogin();
    }

    /**
     * A UserInfo alone is not enough: isLogin() must also be true, and it is checked after
     * getUserInfo(), so a present user object with isLogin() false yields null.
     */
    private static UserInfo getCurrentUserInfo() {
        AuthService authService = (AuthService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(AuthService.class.getName());
        if (authService == null) {
            return null;
        }
        UserInfo userInfo = authService.getUserInfo();
        if (userInfo == null || !authService.isLogin()) {
            return null;
        }
        return userInfo;
    }
}
