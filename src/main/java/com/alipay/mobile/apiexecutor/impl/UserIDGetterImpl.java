/*
 * Returns the current user's ID from UserInfoHelper, or null when no user info is available.
 */
package com.alipay.mobile.apiexecutor.impl;

import com.alipay.mobile.beehive.api.UserIDGetter;
import com.alipay.mobile.common.helper.UserInfoHelper;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

public class UserIDGetterImpl implements UserIDGetter {
    @Override
    public String get() {
        UserInfo userInfo = UserInfoHelper.getInstance().getUserInfo(LauncherApplicationAgent.getInstance().getMicroApplicationContext());
        // Null user info maps to null rather than throwing, so callers must handle a null ID.
        String userId = null != userInfo ? userInfo.getUserId() : null;
        return userId;
    }
}
