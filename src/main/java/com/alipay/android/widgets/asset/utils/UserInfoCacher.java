/*
 * Caches the signed-in user's info in a process-wide singleton so callers can tell whether the
 * user changed between refreshes.
 */
package com.alipay.android.widgets.asset.utils;

import android.text.TextUtils;

import com.alipay.mobile.common.helper.UserInfoHelper;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

public class UserInfoCacher {
    private MicroApplicationContext context;
    private static UserInfoCacher instance;
    public UserInfo userInfo;
    
    private UserInfoCacher(){
        context = AlipayApplication.getInstance().getMicroApplicationContext();
    }
    
    public static synchronized UserInfoCacher getInstance() {
        if (instance == null) {
            instance = new UserInfoCacher();
        }
        return instance;
    }

    /**
     * Refreshes the cached user info.
     * @return false on the first load, true if no current user info is available
     *         or the user id is unchanged, false otherwise
     */
    public final boolean refreshUserInfo() {

        UserInfo currentUserInfo = UserInfoHelper.getInstance().getUserInfo(context);
        // If the first lookup also returns null the cache stays null, so the next call is again
        // treated as a first load.
        if (userInfo == null) {
            userInfo = currentUserInfo;
            return false;
        }
        // With no current info the cached user is kept, not cleared.
        if (currentUserInfo == null) {
            return true;
        }
        // TextUtils.equals treats two null ids as equal.
        boolean isSameUser = TextUtils.equals(currentUserInfo.getUserId(), userInfo.getUserId());
        userInfo = currentUserInfo;
        return isSameUser;
    }

    public final String getUserId() {
        // Returns an empty string, never null, when nothing is cached.
        return userInfo != null ? userInfo.getUserId() : "";
    }
}
