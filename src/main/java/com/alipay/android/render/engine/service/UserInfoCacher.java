package com.alipay.android.render.engine.service;

import android.text.TextUtils;

import com.alipay.mobile.common.helper.UserInfoHelper;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

/**
 * The wealth home's copy of the logged-in user, refreshed when the home shows, so that a user
 * switch is seen (and the user's caches are keyed by the user id).
 */
public class UserInfoCacher {
    private static UserInfoCacher instance;
    private final MicroApplicationContext context;
    public UserInfo userInfo;

    private UserInfoCacher() {
        context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    }

    public static synchronized UserInfoCacher getInstance() {
        if (instance == null) {
            instance = new UserInfoCacher();
        }
        return instance;
    }

    /**
     * Reads the current user again.
     *
     * @return false on the first load or when the user changed; true when the user is the same
     * (or no current user can be read, the cached one then stays)
     */
    public final boolean refreshUserInfo() {
        UserInfo currentUserInfo = UserInfoHelper.getInstance().getUserInfo(context);
        if (userInfo == null) {
            userInfo = currentUserInfo;
            return false;
        }
        if (currentUserInfo == null) {
            return true;
        }
        boolean isSameUser = TextUtils.equals(currentUserInfo.getUserId(), userInfo.getUserId());
        userInfo = currentUserInfo;
        return isSameUser;
    }

    /** The cached user's id, "" before a user was read. */
    public final String getUserId() {
        if (userInfo == null) {
            refreshUserInfo();
        }
        return userInfo != null ? userInfo.getUserId() : "";
    }

    /** Whether a user is logged in now. */
    public final boolean isLoggedIn() {
        AuthService authService = context.findServiceByInterface(AuthService.class.getName());
        return authService != null && authService.isLogin();
    }
}
