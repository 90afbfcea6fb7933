/*
 * Reads the current user's id and login state from SecurityShareStore. The login state is kept in
 * a static flag that isLogin refreshes from the store on every call. preload runs both reads up
 * front and logs any failure instead of throwing it.
 */
package com.alipay.android.phone.offlinepay.util;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.offlinepay.log.LogUtils;
import com.alipay.mobile.framework.service.ext.dbhelper.SecurityShareStore;

import lombok.SneakyThrows;

public class ProfileUtil {

    public static final String TAG = "offlinecode.cache";

    /**
     * The initial value true only holds until the first isLogin call, which always overwrites it.
     */
    private static boolean mIsLogin = true;

    @SneakyThrows
    public static String getUserId(Context context) {

        LogUtils.info(TAG, "ProfileUtil::getUserId > 100");

        String userId = SecurityShareStore.getString(context, "currentUserId");

        LogUtils.info(TAG, "ProfileUtil::getUserId > 101");

        if (TextUtils.isEmpty(userId)) {
            throw new Exception("userId is empty!");
        }

        LogUtils.info(TAG, "ProfileUtil::getUserId > 102");

        return userId;
    }

    private static boolean initializeIsLogin(Context context) {
        LogUtils.info(TAG, "ProfileUtil::initializeIsLogin > start, mIsLogin=" + mIsLogin);
        String userLoginState = SecurityShareStore.getString(context, "currentUserLoginState");
        LogUtils.info(TAG, "ProfileUtil::initializeIsLogin > end, state=" + userLoginState);

        // Reset to false first so that a missing stored state counts as logged out. Only the exact
        // string "true" sets it to true.
        mIsLogin = false;

        if (userLoginState != null) {
            mIsLogin = "true".equals(userLoginState);
        }

        LogUtils.info(TAG, "ProfileUtil::initializeIsLogin > end, mIsLogin=" + mIsLogin);

        return mIsLogin;
    }

    public static boolean isLogin(Context context) {
        LogUtils.info(TAG, "ProfileUtil::isLogin > 000");

        initializeIsLogin(context);

        LogUtils.info(TAG, "ProfileUtil::isLogin > mIsLogin=" + mIsLogin);
        return mIsLogin;
    }

    /**
     * Catches Throwable, so an empty user id or a store failure here is only logged.
     */
    public static void preload(Context context) {

        try {
            LogUtils.info(TAG, "ProfileUtil::preload > start 100");
            isLogin(context);

            LogUtils.info(TAG, "ProfileUtil::preload > 101");
            getUserId(context);

            LogUtils.info(TAG, "ProfileUtil::preload > 102");
        } catch (Throwable e) {
            LogUtils.error(TAG, e);
        }

    }

    public ProfileUtil() {
    }
}
