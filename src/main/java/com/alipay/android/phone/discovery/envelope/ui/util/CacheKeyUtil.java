package com.alipay.android.phone.discovery.envelope.ui.util;

import com.alipay.mobile.common.helper.UserInfoHelper;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

/**
 * The per-user start of the envelope forms' preference keys (cached and recently used templates),
 * so one user's lists are not shown to another on the same phone.
 */
public final class CacheKeyUtil {

    /** The logged-in user's id, or "" when nobody is logged in. */
    public static String getKeyPrefix() {
        UserInfo userInfo = UserInfoHelper.getInstance().getUserInfo(AlipayApplication.getInstance().getMicroApplicationContext());
        return userInfo == null || userInfo.getUserId() == null ? "" : userInfo.getUserId();
    }
}
