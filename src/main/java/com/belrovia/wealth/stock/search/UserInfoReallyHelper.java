package com.belrovia.wealth.stock.search;

import com.alipay.mobile.common.helper.UserInfoHelper;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

/**
 * The signed-in user of the stock search (its history is kept per user).
 */
public final class UserInfoReallyHelper {

    private UserInfoReallyHelper() {
    }

    /** The signed-in user's id, or null when no user is signed in. */
    public static String getUserId() {
        UserInfo userInfo = UserInfoHelper.getInstance().getUserInfo(
                AlipayApplication.getInstance().getMicroApplicationContext());
        return userInfo == null ? null : userInfo.getUserId();
    }
}
